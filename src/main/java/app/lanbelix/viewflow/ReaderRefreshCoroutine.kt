package app.lanbelix.viewflow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * The reader's refresh, launched by ReaderViewModel.refresh: its book-usage sync, usage check and
 * study-history load run side by side; a failure in one reaches the launch's error handler.
 */
fun ReaderViewModel.refreshTask(): suspend CoroutineScope.() -> Unit = {
    listOf(
        async { pdfSyncCoroutine(this@refreshTask) },
        async { pdfCheckCoroutine(this@refreshTask) },
        async { pdfFetchCoroutine(this@refreshTask) },
    ).awaitAll()
}
