package app.quiz3

/** The phases of the dictation screen: question, feedback and the opened feedback. */
enum class DictationState { NONE, QUESTION, FEEDBACK, FEEDBACK_OPEN }
