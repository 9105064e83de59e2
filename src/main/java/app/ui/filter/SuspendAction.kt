/*
 * Calling it hides the held RememberedState; the coroutine scope argument is not used.
 */
package app.ui.filter

import coroutines.CoroutineScope
import material3.RememberedState

class SuspendAction(private val source: RememberedState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        this.source.hide()
    }
}
