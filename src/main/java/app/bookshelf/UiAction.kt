package app.bookshelf

/**
 * A user action on a book cell of the library screen, handed from the cell to the screen's handler.
 */
sealed class UiAction
