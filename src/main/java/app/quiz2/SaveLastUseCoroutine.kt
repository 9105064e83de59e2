/*
 * Stores the current time as the SKU's last sync time only when exception is null. A storage
 * failure is just logged, and onComplete always receives the original exception.
 */
package app.quiz2

import java.util.Date
import timber.log.Timber

suspend fun saveLastUseCoroutine(
    exception: Exception?,
    manager: BookUsageManager,
    alcSkuId: String,
    onComplete: (Any?) -> Unit
) {
    if (exception == null) {
        try {
            manager.usageStore.updateLastSyncTime(alcSkuId, Date())
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }
    onComplete(exception)
}
