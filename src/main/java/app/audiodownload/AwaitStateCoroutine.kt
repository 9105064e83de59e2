/*
 * Feeds each value of the listen view model's UI state flow to a PlanScreenHandler; the call
 * suspends while collection lasts.
 */
package app.audiodownload

import app.plan.PlanScreenHandler
import kotlinx.coroutines.CoroutineScope

class AwaitStateCoroutine(private val fragment: ListenFragment)
    : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val flow = fragment.listenViewModel.uiStateFlow
        flow.collect(PlanScreenHandler(fragment, 1))
    }
}
