package app.ui.screens

/**
 * Holds one tag label for a book and whether it is highlighted.
 */
data class BookTagData(
    val tagName: String,
    val highlighted: Boolean,
)
