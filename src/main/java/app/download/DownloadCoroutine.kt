/*
 * Waits in a child coroutine for DelayCoroutine's 300 ms, then passes the download list unchanged
 * to the callback.
 */
package app.download

import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun CoroutineScope.DownloadCoroutine(
    downloads: List<ApiDownloadEntity>,
    callback: (List<ApiDownloadEntity>) -> Unit
) {
    val job = launch {
        DelayCoroutine()
    }
    job.join()
    callback(downloads)
}
