package app.quiz3

/** The two playback speeds of the dictation quiz. */
enum class PlaySpeed(val rate: Float) { X100(1.0f), X075(0.75f) }
