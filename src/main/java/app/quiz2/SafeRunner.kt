/*
 * Runs blocks so that any Exception is logged and handed to an error callback instead of
 * propagating.
 */
package app.quiz2

import shared.CapturedCallback
import timber.log.Timber

abstract class SafeRunner {
    /**
     * Wraps callback, this runner, err and block in a CapturedCallback and runs it under
     * runSafely.
     */
    fun runSafelyWithCallback(callback: (Nothing) -> Any?, block: () -> Any?, err: (Exception) -> Unit) {
        runSafely(
            CapturedCallback(callback, this, err, block), err
        )
    }

    companion object {
        fun runSafely(block: () -> Any?, err: (Exception) -> Any?) {
            try {
                block()
            } catch (e: Exception) {
                Timber.e(Exception(e))
                err(e)
            }
        }

    }

}
