package app.quiz3

/** What the shadowing feedback panel is playing. */
enum class FeedbackState { READY_FEEDBACK, PLAYING_EXAMPLE, PLAYING_USER_VOICE }
