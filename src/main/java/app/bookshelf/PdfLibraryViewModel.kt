/*
 * Shared list view model whose add replaces the base job with AddFavoriteBookJob, passing the book
 * detail, which may be null. Removal and deletion keep the base behaviour. The repository field is
 * also used by deleteSkuAction to clear the favourite flag.
 */
package app.bookshelf

import androidx.lifecycle.viewModelScope
import booktop.LoggingExceptionHandler
import booktop.ViewModelFactory
import app.navigation.NavigationRequest
import resourceutil.ResourceHelper as BookDownloadRepository
import app.obmevio.BookListController
import app.ui.screens.BookDetailData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PdfLibraryViewModel(
    settings: BookListController,
    internal val repository: BookDownloadRepository,
    internal val store: NavigationRequest
) : SkuActionViewModel(settings) {
    internal val scope = LoggingExceptionHandler(CoroutineExceptionHandler, 17)
    override fun addSku(alcSkuId: String, bookDetail: BookDetailData?) {
        // The job runs on the IO dispatcher with this class's own scope handler rather than the
        // base dispatcher.
        viewModelScope.launch(Dispatchers.IO + this.scope, block = AddFavoriteBookJob(bookDetail, this))
    }

    companion object {
        internal val FACTORY = ViewModelFactory(12)
    }
}
