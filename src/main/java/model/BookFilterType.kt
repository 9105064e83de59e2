package model

/**
 * Recommended-book filter choices (titles: recommend_filter_title_array), stored under
 * RecommendedBookFilter by [key]; [id] is the sheet's check-box id. No file of the tree shows the
 * entries.
 */
enum class BookFilterType(val id: Int, val key: String)
