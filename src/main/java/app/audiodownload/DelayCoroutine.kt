/*
 * Suspends the launching coroutine for 300 milliseconds, then returns; DownloadEventCoroutine
 * joins it.
 */
package app.audiodownload

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayCoroutine : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(300L)
    }
}
