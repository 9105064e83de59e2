package app.audiodownload

import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity

/**
 * Invokes [owner] with the audio id of [audioEntity] and the two stored values.
 */
class AudioIdCallback(
    private val owner: MultiLambda,
    private val audioEntity: BookAudioEntity,
    private val firstId: Int,
    private val secondId: Int,
) : Function0<Unit> {
    override fun invoke() {
        // firstId is passed second and secondId third. With kind 0 these arrive as startPos and
        // secondId.
        owner.invoke(audioEntity.audioId, firstId, secondId)
    }
}
