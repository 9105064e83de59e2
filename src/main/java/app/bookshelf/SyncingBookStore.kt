/*
 * Extends SkuActionViewModel so that adding or removing a SKU first writes that SKU's favorite
 * flag to the injected sink, and then runs the base behavior. The sink gets true on add and false
 * on remove.
 */
package app.bookshelf

import booktop.LoggingExceptionHandler
import booktop.ViewModelFactory
import kotlinx.coroutines.CoroutineExceptionHandler
import resourceutil.ResourceHelper as FavoriteSink
import app.ui.screens.BookDetailData
import app.obmevio.BookListController

class SyncingBookStore(
    ctrl: BookListController,
    private val favoriteSink: FavoriteSink,
) : SkuActionViewModel(ctrl) {

    private val exceptionHandler = LoggingExceptionHandler(CoroutineExceptionHandler, 20)

    override fun addSku(alcSkuId: String, bookDetail: BookDetailData?) {
        favoriteSink.setFavorite(alcSkuId, true)
        super.addSku(alcSkuId, bookDetail)
    }

    override fun removeSku(alcSkuId: String) {
        favoriteSink.setFavorite(alcSkuId, false)
        super.removeSku(alcSkuId)
    }

    /**
     * Overridden as a no-op, so calling toggleSelection here never changes any selection state.
     */
    override fun toggleSelection(alcSkuId: String) = Unit

    companion object {
        val FACTORY = ViewModelFactory(15)
    }
}
