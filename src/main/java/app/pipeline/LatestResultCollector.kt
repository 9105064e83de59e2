/*
 * Runs body only for the latest request. Each call stores a DialogListener holding its job and
 * mapped value in the shared latest reference. It then cancels the previous holder's job and waits
 * for it before body runs. On exit it clears latest only while latest still holds its own entry.
 */
package app.pipeline

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job

internal class LatestResultCollector(
    private val mapper: Function1<CoroutineScope, Any?>,
    @JvmField val latest: AtomicReference<DialogListener?>,
    @JvmField val body: suspend (Any?) -> Any?,
) {

    suspend fun invoke(request: CoroutineScope): Any? {
        val flight = DialogListener(request.coroutineContext.job, mapper(request))

        // Cancel the previous session and wait for it before running the new one
        val old = latest.getAndSet(flight)
        if (old != null) {
            old.job.cancelAndJoin()
        }
        try {
            return body(flight.value)
        } finally {
            // The loop retries compareAndSet until it succeeds or another call has replaced the
            // entry, so a newer session is never cleared.
            while (true) {
                if (latest.compareAndSet(flight, null)) {
                    break
                }
                if (latest.get() !== flight) break
            }
        }
    }

}
