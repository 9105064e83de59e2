/*
 * Extends SkuActionViewModel so that adding and removing a SKU also set its favorite flag, while
 * deleting runs RemoveSkuCoroutine in the background.
 */
package app.bookshelf

import androidx.lifecycle.viewModelScope
import app.obmevio.BookListController as BookRepository
import resourceutil.ResourceHelper as SkuStore
import app.ui.screens.BookDetailData
import booktop.LoggingExceptionHandler
import booktop.ViewModelFactory
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SkuListViewModel(bookRepository: BookRepository,
                       val favoriteRepository: SkuStore,
                       val cartRepository: SkuStore):
        SkuActionViewModel(bookRepository) {

        companion object {
            val FACTORY = ViewModelFactory(13)
        }

        val exceptionHandler = LoggingExceptionHandler(CoroutineExceptionHandler.Key, 18)

        /**
         * The favorite flag is written before the base class handles the add; removeSku mirrors
         * this with false.
         */
        override fun addSku(alcSkuId: String, item: BookDetailData?) {
            favoriteRepository.setFavorite(alcSkuId, true)
            super.addSku(alcSkuId, item)
        }

        override fun removeSku(alcSkuId: String) {
            favoriteRepository.setFavorite(alcSkuId, false)
            super.removeSku(alcSkuId)
        }

        override fun deleteSku(alcSkuId: String) {
            // Runs on Dispatchers.IO with exceptionHandler in the context. Unlike add and remove,
            // it neither calls super nor changes the favorite flag.
            viewModelScope.launch(Dispatchers.IO.plus(exceptionHandler)) {
                RemoveSkuCoroutine(this@SkuListViewModel, alcSkuId).run()
            }
        }
    }
