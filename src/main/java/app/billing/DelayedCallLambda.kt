/*
 * A suspend lambda that takes a coroutine scope, waits, then hands both callbacks to the
 * repository's retry so the repository decides which callback runs.
 */
package app.billing

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import ui.sort.BillingRepository

class DelayedCallLambda(
    val repository: BillingRepository,
    val onSuccess: Function0<Any?>,
    val onError: Function1<Any?, Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Waits five seconds before calling the repository again.
        delay(5000L)
        repository.retry(onSuccess, onError)
    }
}
