package app.coroutines

import app.ui.screens.BookDetailData

/**
 * Maps a book to its alcSkuId (the item key); LazyItemsLambda kind 0 calls this.
 */
object ItemLabelGetter : (BookDetailData) -> Any? {
    override fun invoke(it: BookDetailData): Any? = it.alcSkuId
}
