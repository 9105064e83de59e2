package app.quiz2

import app.error.ErrorReporter
import app.error.errorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The base of the book and subscription use cases: runs their steps off the main thread and hands
 * a failure back on the main thread.
 */
abstract class BaseAsyncUseCase : SafeRunner() {

    /** Runs block on IO; an exception it throws goes to onError on the main thread. */
    fun run(block: () -> Unit, onError: (Exception) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                block()
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { onError(e) }
            }
        }
    }

    /** The error as the app's classified form: its level and code in the message, the cause kept. */
    fun toClassificationPolicyError(e: Exception): Exception =
        Exception(errorMessage(ErrorReporter.logLevelOf(e), ErrorReporter.errorCodeOf(e)), e)
}
