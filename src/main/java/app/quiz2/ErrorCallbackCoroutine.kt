/*
 * Hands one stored exception to the callback when run inside a coroutine scope.
 */
package app.quiz2

import kotlinx.coroutines.CoroutineScope

internal class ErrorCallbackCoroutine(
    private val callback: (Exception) -> Unit,
    private val error: Exception,
) {
    suspend fun CoroutineScope.run() {
        callback(error)
    }
}
