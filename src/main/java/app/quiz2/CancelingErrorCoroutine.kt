/*
 * Reports the stored error to the callback, then cancels the owner's job, if one is set, with no
 * cause.
 */
package app.quiz2

import kotlinx.coroutines.CoroutineScope

internal class CancelingErrorCoroutine(
    private val callback: (Exception) -> Unit,
    private val error: Exception,
    private val owner: TrialPolicy,
) {
    suspend fun CoroutineScope.run() {
        callback(error)
        owner.job?.cancel(null)
    }
}
