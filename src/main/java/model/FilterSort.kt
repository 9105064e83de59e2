package model

/**
 * Sort choices of the book filter sheet (titles: order_sort_title_array). Stored in the filter
 * key set by [key]; [id] is the sheet's selected index. No file of the tree shows the entries.
 */
enum class FilterSort(val id: Int, val key: String)
