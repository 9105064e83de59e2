package app.audio.playback

/**
 * Immutable pair of playback position and duration. Equality and hashing use both fields.
 */
data class AudioProgressState(
    @JvmField val currentPositionMs: Long,
    @JvmField val duration: Long,
)
