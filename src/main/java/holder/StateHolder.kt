/*
 * Keeps the state in a MutableStateFlow that only update writes; screens read the read-only view,
 * and collectors skip values equal to the last.
 */
package holder

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** A screen's UI state, starting at [initial]. */
class StateHolder<T>(initial: T) {
    private val mutableState = MutableStateFlow(initial)
    val state: StateFlow<T> = mutableState.asStateFlow()

    fun update(value: T) {
        mutableState.value = value
    }
}
