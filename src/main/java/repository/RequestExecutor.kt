package repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/** Runs one startup request on the main thread; what it throws goes to onError. */
object RequestExecutor {
    fun execute(task: () -> Any?, onError: (Any?) -> Any?) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                task()
            } catch (e: Exception) {
                Timber.e(e)
                onError(e)
            }
        }
    }
}
