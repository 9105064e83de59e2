package app.quiz

/**
 * Pairs a result state with an untyped payload and an optional error. Callers cast data
 * themselves.
 */
data class Resource(

    val status: ResultState,

    val data: Any?,

    val error: Exception?

)
