package app.book.list

/**
 * One tile of the book top's menu grid (DispatchRunnable kind 1 builds them, ContentAdapter kind 0 shows
 * them): its type, its label, its icon and disabled icon (drawable ids), whether it is shown and whether it
 * is enabled. The adapter and the diff callback call it ContentItem and BookListItem; the type is its [id].
 */
data class BookTopMenuItem(
    val menuType: BookTopMenuType,
    val title: String,
    val iconUrl: Int,
    val disabledIconUrl: Int,
    val isVisible: Boolean,
    val isEnabled: Boolean,
) {
    val id: BookTopMenuType get() = menuType
}
