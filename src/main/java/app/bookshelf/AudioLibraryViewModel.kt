/*
 * Extends the shared list view model so that adding or removing an id also sets or clears its
 * favourite flag in the repository before the base class runs its job. The repository, kvStore and
 * tracker fields are also read by the top-level remove actions, which delete an id's audio and PDF
 * files.
 */
package app.bookshelf

import app.callback.AssetLoaderFactory
import booktop.LoggingExceptionHandler
import booktop.ViewModelFactory
import resourceutil.ResourceHelper as BookDownloadRepository
import app.common.PackageHelper
import app.obmevio.BookListController
import app.ui.screens.BookDetailData
import kotlinx.coroutines.CoroutineExceptionHandler

class AudioLibraryViewModel(
    settings: BookListController,
    internal val repository: BookDownloadRepository,
    internal val kvStore: PackageHelper,
    internal val tracker: AssetLoaderFactory,
) : SkuActionViewModel(settings) {
    internal val scope = LoggingExceptionHandler(CoroutineExceptionHandler, 16)

    override fun addSku(alcSkuId: String, bookDetail: BookDetailData?) {
        // The flag is written on the calling thread before super launches its job, so it stays set
        // even if that job later fails.
        this.repository.setFavorite(alcSkuId, true)
        super.addSku(alcSkuId, bookDetail)
    }

    override fun removeSku(alcSkuId: String) {
        this.repository.setFavorite(alcSkuId, false)
        super.removeSku(alcSkuId)
    }

    companion object {
        internal val FACTORY = ViewModelFactory(11)
    }
}
