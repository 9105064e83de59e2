package app.model

/**
 * Which edition of the app is shown: the consumer app, or the business library or course. Read by
 * ordinal (0 is the consumer app, 1 and 2 are business) in SelbeRoActivity.targetType.
 */
enum class Logger {
    TO_C,
    TO_B_LIBRARY,
    TO_B_COURSE
}
