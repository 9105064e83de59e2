/*
 * Collects the interactions of state into a fresh InteractionSet through an InteractionCollector
 * that also holds s, suspending while collection runs.
 */
package app.text

import collection.InteractionSet
import collectors.InteractionCollector
import interaction.InteractionSourceImpl
import kotlinx.coroutines.CoroutineScope

public suspend fun CoroutineScope.SuspendActionCoroutine(s: InteractionOwner, state: InteractionSourceImpl) {
    val w = InteractionSet()
    val list = state.interactions
    list.collect(InteractionCollector(w, 5, s))
}
