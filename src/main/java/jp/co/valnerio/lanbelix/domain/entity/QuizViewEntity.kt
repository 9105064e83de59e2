/*
 * Holds mutable quiz display settings: a time in seconds, a time-up rule, a guidance flag, an
 * optional start delay and two question-type enums. Each type enum keeps a string raw value, and
 * its invoke operator looks an entry up by that string.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class QuizViewEntity(
    var timeSec: Double = 0.0,
    var timeupBase: TimeUpBase = TimeUpBase.NO_TIME_UP,
    var hasGuidance: Boolean = false,
    var startDelayTime: Double? = null,

    var typeV1: TypeV1 = TypeV1.WORD,
    var typeV2: TypeV2 = TypeV2.EN_JA,
) {
    enum class TimeUpBase {
        AUDIO,
        TIME,
        AUDIO_AND_TIME,
        DIRECT,
        NO_TIME_UP
    }

    // Quiz出題種別（単語/フレーズ）
    enum class TypeV1(val rawValue: String) {
        WORD("word"),
        PHRASE("phrase");

        companion object {
            /**
             * TypeV1("phrase") returns PHRASE, while any unmatched string returns null instead of
             * throwing.
             */
            operator fun invoke(rawValue: String) = TypeV1.entries.find { it.rawValue == rawValue }
        }
    }

    // Quiz出題種別（英語/日本語）
    enum class TypeV2(val rawValue: String) {
        EN_JA("enJa"),
        JA_EN("jaEn"),
        EN_SOUND_JA("enSoundJa");

        companion object {
            operator fun invoke(rawValue: String) = TypeV2.entries.find { it.rawValue == rawValue }
        }
    }
}
