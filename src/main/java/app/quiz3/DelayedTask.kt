/*
 * Waits for DelayCoroutine(delayTime) to finish in the caller's scope. Then it starts
 * SetupCoroutine for the host on the main thread.
 */
package app.quiz3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DelayedTask(private val delayTime: Long, private val host: DictationFragment) {
    suspend fun execute(delayCoroutineScope: CoroutineScope){
        // join suspends execute until the delay has finished.
        delayCoroutineScope.launch {
            DelayCoroutine(delayTime).run()
        }.join()

        @Suppress("UNCHECKED_CAST")
        GlobalScope.launch(Dispatchers.Main, block = SetupCoroutine(host, null) as suspend CoroutineScope.() -> Unit)
    }
}
