package app.auth

import androidx.lifecycle.viewModelScope
import app.permission3.DateTimeParser
import jp.co.valnerio.lanbelix.model.maintenance.MaintenanceMessageEntity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Flow collector whose behaviour is selected by [stateIndex].
 * Index 0 checks an emitted [MaintenanceMessageEntity] against the server time of a [LoginViewModel].
 */
class EventCollector(
    val target: Any?,
    val stateIndex: Int,
    val callback: Any?
) : FlowCollector<Any?> {

    /**
     * Secondary constructor that selects mode 4: the action runs on each value before it is
     * forwarded to the downstream collector.
     */
    constructor(downstream: FlowCollector<Any?>, action: suspend (Any?) -> Unit) : this(downstream, 4, action)

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (stateIndex) {
            0 -> checkMaintenance(value as MaintenanceMessageEntity?)
            2 -> {
                // Remembers an exception thrown downstream before rethrowing it
                try {
                    (target as FlowCollector<Any?>).emit(value)
                } catch (e: Throwable) {
                    (callback as Ref.ObjectRef<Throwable?>).element = e
                    // Rethrown so the failure still reaches the collector's caller; the reference
                    // only keeps a copy of it.
                    throw e
                }
            }
            4 -> {
                // Runs the action, then passes the value on
                (callback as suspend (Any?) -> Unit)(value)
                (target as FlowCollector<Any?>).emit(value)
            }
            // Kind 6 (the news contents fetch; the news repository has no getNewsContents, and nothing builds
            // kind 6): EventCollectorPending.kt.
            // The other kinds (12, the web page re-filter of the filter screen, whose view model no file
            // holds; only app.course.ResumedStateLauncher builds it): EventCollectorPending.kt.
        }
    }

    /**
     * Passes the message to the callback on the main thread while the server time lies inside
     * its maintenance period, otherwise passes null.
     */
    suspend fun checkMaintenance(entity: MaintenanceMessageEntity?) {
        // A null message calls the callback not at all, not even with null.
        if (entity == null) {
            return
        }
        val viewModel = target as LoginViewModel
        @Suppress("UNCHECKED_CAST")
        val cb = callback as (MaintenanceMessageEntity?) -> Unit
        val serverTime = viewModel.getServerTimeUseCase.now()
        val startDate = DateTimeParser.parse(entity.startDate)
        val endDate = DateTimeParser.parse(entity.endDate)
        // Both bounds are strict, so a server time equal to the start or end counts as outside the
        // period.
        if (serverTime.isAfter(startDate) && serverTime.isBefore(endDate)) {
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                cb.invoke(entity)
            }
        } else {
            // Unlike the match above, null is delivered on the collecting coroutine's thread, not
            // on Main.
            cb.invoke(null)
        }
    }
}
