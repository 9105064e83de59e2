package app.bookshelf

/**
 * The library screen's refresh request (pull to refresh), sent to the screen's action handler.
 */
object UiActionRefresh : UiAction()
