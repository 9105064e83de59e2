package app.lanbelix.viewflow

/**
 * How the quiz screen opens a quiz: as usual, with the time-up rule in force, or after the
 * dictation or shadowing question (each picks its own study action).
 */
enum class TextFieldStateHolder { NORMAL, MUST_TIME_UP, D1_AFTER, SH1_AFTER }
