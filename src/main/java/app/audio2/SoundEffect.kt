package app.audio2

/**
 * The quiz sound effects, in the order TaggedWrapper.playSoundEffect maps them to files:
 * SE_Done, SE_Kirarin02, SE_Wrong, SE_Time, SE_Rankup.
 */
enum class SoundEffect {
    CORRECT,
    KIRA,
    WRONG,
    TIME,
    RANK_UP,
}
