/*
 * Clears the state, waits 2.5 seconds, then sets it true; if cancelled during the wait, the state
 * stays false.
 */
package app.ui.compose

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState

class DelayedFlagEffect(@JvmField val label: MutableState<Boolean>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        label.value = false
        delay(2500L)
        label.value = true
    }
}
