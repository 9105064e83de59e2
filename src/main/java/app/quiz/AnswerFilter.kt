package app.quiz

/** Which answers the mark-sheet result list shows: all, the right ones, or the wrong ones. */
enum class AnswerFilter { ALL, CORRECT, INCORRECT }
