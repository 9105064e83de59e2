/*
 * Hands block a q_2 built over the job in progressHolder.d, then checks that the q_2 callback ran.
 * Does nothing while state.flag is false.
 */
package app.ui.compose2

import B5.t_2
import Ee.h_2
import Fe.b_2
import Fe.q_2
import kotlin.jvm.internal.Ref

class ProgressFlowCollector(
    val state: ProgressState,
    val block: suspend (q_2) -> Unit,
    val progressHolder: t_2
) {
    suspend fun collect() {
        if (!state.flag) return

        val ready = Ref.BooleanRef()
        val job = progressHolder.d as h_2
        val u = b_2(job, true)
        // The callback records that the handed-out flow has been collected
        val dispatcher = q_2(u) { t, e ->
            ready.element = true
        }
        block(dispatcher)
        // Throws IllegalStateException with this message if the callback never ran during block.
        check(ready.element) { "You must collect the progress flow" }
    }
}
