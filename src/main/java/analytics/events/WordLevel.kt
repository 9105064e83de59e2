package analytics.events

/** The word-course levels the word page offers: [key] as the page sends it, [alias] as events name it. */
enum class WordLevel(val key: String, val alias: String) {
    LEVEL_1("1", "1"),
    LEVEL_2("2", "2"),
    LEVEL_3("3", "3"),
    LEVEL_4("4", "4"),
    LEVEL_5("5", "5"),
    LEVEL_6("6", "6")
}
