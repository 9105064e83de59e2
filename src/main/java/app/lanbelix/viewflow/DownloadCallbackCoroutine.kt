/*
 * Waits about 300 ms in a child coroutine launched in the receiver scope, then hands the download
 * list to the callback unchanged.
 */
package app.lanbelix.viewflow

import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.`downloadCallback`(callback: (List<ApiDownloadEntity>) -> Unit,
        downloads: List<ApiDownloadEntity>) {
        // 呼び出す前に少し待つ
        val job = launch {
                delay(300)
        }
        job.join()

        callback(downloads)
}
