/*
 * Suspends the caller for two seconds without blocking its thread.
 */
package app.lanbelix.viewflow

import kotlinx.coroutines.delay

internal suspend fun pdfDelayCoroutine() {
    delay(2000L)
}
