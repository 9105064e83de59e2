package model

/**
 * Sort choices of the book filter sheet (titles: order_sort_title_array). Stored in the filter
 * key set by [key]; [id] is the sheet's selected index. The entries
 * are the two orders the course pages sort by (course.js).
 */
enum class FilterSort(val id: Int, val key: String) {
    NEWEST(0, "sort_newest"),
    TITLE(1, "sort_title"),
}
