package app.quiz3

/** What the dictation feedback panel is playing, and at which speed. */
enum class FeedbackButtonState { READY_FEEDBACK, PLAYING_X_100, PLAYING_X_075 }
