package app.bookshelf

/**
 * UI request to remove the book with this SKU id.
 */
data class RemoveBook(val alcSkuId: String) : UiAction()
