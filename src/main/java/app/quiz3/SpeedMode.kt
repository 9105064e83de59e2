package app.quiz3

/** The two playback speeds of the shadowing quiz and its feedback (the dictation quiz calls them PlaySpeed). */
enum class SpeedMode(val speed: Float) { X_100(1.0f), X_075(0.75f) }
