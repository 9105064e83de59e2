package app.quiz

/**
 * Pairs a result state with its payload (typed by the callers, e.g. Resource<BookTopPageDisplayEntity>)
 * and an optional error.
 */
data class Resource<T>(

    val status: ResultState,

    val data: T?,

    val error: Exception?

)
