package app.quiz3

/** Whether the recording quiz is playing back the user's take. */
enum class PlayState { STOP, PLAYING }
