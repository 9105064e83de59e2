/*
 * While the owner is resumed, emits each change of the checked filters (SelbeRoFilterCallback kind
 * 0) to an EventCollector of kind 12.
 */
package app.course

import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.auth.EventCollector

internal class ResumedStateLauncher(private val owner: SelbeRoViewModel, private val ref: Any) {
    suspend fun run() {
        owner.repeatOnLifecycle(Lifecycle.State.RESUMED, { 
            snapshotFlow(SelbeRoFilterCallback(owner, 0)).collect(EventCollector(ref, 12, owner,))
        },)
    }
}
