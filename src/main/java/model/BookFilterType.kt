package model

/**
 * Recommended-book filter choices (titles: recommend_filter_title_array), stored under
 * RecommendedBookFilter by [key]; [id] is the sheet's check-box id. The entries
 * are the books' two skills.
 */
enum class BookFilterType(val id: Int, val key: String) {
    LISTENING(0, "listening"),
    READING(1, "reading"),
}
