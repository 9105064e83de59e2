package app.quiz

/** The state a Resource carries: loaded, failed or still loading. */
enum class ResultState {
    SUCCESS,
    ERROR,
    LOADING,
}
