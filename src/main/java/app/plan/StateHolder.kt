package app.plan

import androidx.lifecycle.ViewModel
import app.callback.AssetLoaderFactory
import app.common.PackageHelper
import app.obmevio.BookListController
import app.startup.StartupStep
import app.ui.screens.BookDetailData
import booktop.ViewModelFactory
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The downloaded-data screen's view model (ViewModelFactory case 1): the books with audio or a PDF
 * on the device, the stores their files are deleted from, and the sync run before a reload.
 */
class StateHolder(
    val syncer: StartupStep,
    val downloadedBookFilter: BookListController,
    val audioStore: PackageHelper,
    val pdfStore: AssetLoaderFactory,
) : ViewModel() {

    val downloads = MutableStateFlow<List<BookDetailData>>(emptyList())

    /** Flipped after each reload, so the screen redraws even when the list is unchanged. */
    val refreshFlag = MutableStateFlow(false)

    /** The downloaded books, as the filter built for DOWNLOADED lists them. */
    @Suppress("UNCHECKED_CAST")
    fun loadDownloads(): List<BookDetailData> = downloadedBookFilter.invoke() as List<BookDetailData>

    companion object {
        @JvmField
        val Factory = ViewModelFactory(1)
    }
}
