/*
 * Models the audio playback settings: the rewind and forward step lengths, the repeat mode and the
 * playback speed. Each is an enum with a raw value, a display text and a companion lookup from raw
 * value. The companion invoke operators turn stored raw values back into entries, and allItems
 * gives the choices in order. RepeatType also converts itself into a player repeat-mode number and
 * a shuffle flag. merge applies the non-null fields of an AudioSettingEntityOptional onto this
 * instance.
 */
package jp.co.valnerio.lanbelix.domain.entity

/**
 * All fields are mutable. The defaults are 2-step rewind and forward, no repeat and speed 1.0.
 */
data class AudioSettingEntity(
    var rewindTime: RewindTime = RewindTime.TWO_SEC,
    var forwardTime: ForwardTime = ForwardTime.TWO_SEC,
    var repeatType: RepeatType = RepeatType.NONE,
    var speed: Speed = Speed.X100
) {
    /**
     * text shows rawValue with a unit suffix, e.g. EIGHT_SEC gives "8秒".
     */
    enum class RewindTime(val rawValue: Int) {
        TWO_SEC(2),
        FOUR_SEC(4),
        EIGHT_SEC(8),
        SIXTEEN_SEC(16),
        THIRTY_SEC(30);

        val text: String get() = "${rawValue}秒"

        companion object {
            /**
             * invoke lets callers write RewindTime(16), which gives SIXTEEN_SEC. A number with no
             * matching entry, such as 10, gives null, which callers must handle.
             */
            operator fun invoke(rawValue: Int): RewindTime? = entries.firstOrNull { it.rawValue == rawValue }

            /**
             * The getter builds a new list on every read, holding every entry in declaration
             * order.
             */
            val allItems
                get() = listOf(
                    TWO_SEC,
                    FOUR_SEC,
                    EIGHT_SEC,
                    SIXTEEN_SEC,
                    THIRTY_SEC
                )
        }
    }

    enum class ForwardTime(val rawValue: Int) {
        TWO_SEC(2),
        FOUR_SEC(4),
        EIGHT_SEC(8),
        SIXTEEN_SEC(16),
        THIRTY_SEC(30);

        val text: String get() = "${rawValue}秒"

        companion object {
            /**
             * Same lookup as RewindTime: ForwardTime(30) is THIRTY_SEC, and any unlisted number is
             * null.
             */
            operator fun invoke(rawValue: Int): ForwardTime? = entries.firstOrNull { it.rawValue == rawValue }
            val allItems
                get() = listOf(
                    TWO_SEC,
                    FOUR_SEC,
                    EIGHT_SEC,
                    SIXTEEN_SEC,
                    THIRTY_SEC
                )
        }
    }

    /**
     * rawValue runs 0 to 4, and invoke maps it back. text gives a display label for each entry.
     */
    enum class RepeatType(val rawValue: Int) {
        NONE(0),
        ALL(1),
        ONLY(2),
        AB(3),
        RANDOM(4);

        val text: String
            get() = when (this) {
                NONE -> "なし"
                ALL -> "全て"
                ONLY -> "1つの音声"
                AB -> "AとBの間"
                RANDOM -> "ランダム"
            }

        companion object {
            operator fun invoke(rawValue: Int): RepeatType? = entries.firstOrNull { it.rawValue == rawValue }
            val allItems
                get() = listOf(
                    NONE,
                    ALL,
                    ONLY,
                    AB,
                    RANDOM
                )
        }

        // Player repeat mode: 0 = off, 1 = one, 2 = all
        val playerRepeatMode: Int
            get() = when (this) {
                // AB yields 0 like NONE, so this number alone cannot tell the two apart.
                NONE, AB -> 0
                // RANDOM shares repeat-all with ALL. Only playerShuffleMode, which is true for
                // RANDOM alone, separates them.
                ALL, RANDOM -> 2
                ONLY -> 1
            }

        val playerShuffleMode: Boolean
            get() = when (this) {
                NONE, AB, ALL, ONLY -> false
                RANDOM -> true
            }
    }

    /**
     * Rates run from 0.5 to 2.0 in 0.1 steps, 16 entries in all.
     */
    enum class Speed(val rawValue: Float) {
        X050(0.5F),
        X060(0.6F),
        X070(0.7F),
        X080(0.8F),
        X090(0.9F),
        X100(1.0F),
        X110(1.1F),
        X120(1.2F),
        X130(1.3F),
        X140(1.4F),
        X150(1.5F),
        X160(1.6F),
        X170(1.7F),
        X180(1.8F),
        X190(1.9F),
        X200(2.0F);

        /**
         * Uses the Float's string form, so X100 gives "1.0x" and X050 gives "0.5x".
         */
        val text: String get() = "${rawValue}x"

        companion object {
            /**
             * Matching uses exact Float equality. Speed(1.5F) is X150, but 1.55F, or a value off
             * by a rounding error, gives null.
             */
            operator fun invoke(rawValue: Float): Speed? = entries.firstOrNull { it.rawValue == rawValue }

            val allItems
                get() = listOf(
                    X050,
                    X060,
                    X070,
                    X080,
                    X090,
                    X100,
                    X110,
                    X120,
                    X130,
                    X140,
                    X150,
                    X160,
                    X170,
                    X180,
                    X190,
                    X200
                )
        }
    }

    /**
     * Changes this object in place and returns it, not a copy. A null field in ent keeps the
     * current value, so an optional with only speed = X150 changes speed alone.
     */
    fun merge(ent: AudioSettingEntityOptional): AudioSettingEntity {
        ent.rewindTime?.let { this.rewindTime = it }
        ent.forwardTime?.let { this.forwardTime = it }
        ent.repeatType?.let { this.repeatType = it }
        ent.speed?.let { this.speed = it }
        return this
    }
}
