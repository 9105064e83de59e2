package app.lanbelix.viewflow

/** How an answered quiz ends: which result seal and sound the quiz screen shows, or none. */
enum class ResultStatus { CORRECT, WRONG, CORRECT_ALL, NO_NEED_RESULT }
