package jp.co.valnerio.lanbelix.domain.entity

/**
 * Bundles a book's audio and its settings with the playback position, optional A and B points and
 * the next and previous flags.
 */
class AudioPlayerEntity(
        val bookAudioEntity: BookAudioEntity,
        val audioSettingEntity: AudioSettingEntity,
        // 再生位置
        var currentTime: Double = 0.0,
        val aPointTime: Double?,
        val bPointTime: Double?,

        val nextEnabled: Boolean,
        val prevEnabled: Boolean
){



}
