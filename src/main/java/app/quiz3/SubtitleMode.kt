package app.quiz3

/** The subtitle shown under the shadowing sentence. */
enum class SubtitleMode { ENGLISH, JAPANESE, OFF }
