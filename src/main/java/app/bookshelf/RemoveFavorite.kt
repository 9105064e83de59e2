package app.bookshelf

/**
 * UI request to clear the favorite mark on this SKU.
 */
data class RemoveFavorite(val alcSkuId: String) : UiAction()
