package app.api

/** What a LibraryUsageFetchTask does with library/quizusage: fetch the quiz usage, or save it. */
enum class QuizUsageOperation {
    GET_QUIZ_USAGE,
    SAVE_QUIZ_USAGE,
}
