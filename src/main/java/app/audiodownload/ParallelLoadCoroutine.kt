/*
 * Starts the start- and stop-playback coroutines at once in the given scope and suspends until
 * both end. Each gets a null argument. awaitAll rethrows the first failure.
 */
package app.audiodownload

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class ParallelLoadCoroutine(private val holder: ListenViewModel, val scope: CoroutineScope) {
    suspend fun run() {
        val tasks: java.util.ArrayList<Deferred<Unit>> = java.util.ArrayList()
        tasks.add(scope.async { StartPlaybackCoroutine(holder, null).invoke(this, null); Unit })
        tasks.add(scope.async { StopPlaybackCoroutine(holder, null).invoke(this, null); Unit })
        tasks.awaitAll()
    }
}
