package app.permission3

/**
 * How serious an error is. Declared from the least to the most serious: BaseApiTask.logResponseWithLevel
 * logs ordinals 0 to 3 as debug, info, warn and error.
 */
enum class LogLevel2 {
    DEVELOP,
    NOTICE,
    WARNING,
    ERROR,
    DANGER;

    /** The part of a result-entity key that names this level. */
    val id: Int get() = ordinal
}
