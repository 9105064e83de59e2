package app.bookshelf

/**
 * UI request to mark the SKU with this id as favorite.
 */
data class AddFavorite(val alcSkuId: String) : UiAction()
