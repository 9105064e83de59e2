/*
 * Runs as a suspend block that collects the cached maintenance message flow and passes each
 * message to the login view model's maintenance check.
 */
package app.auth

import jp.co.valnerio.lanbelix.model.maintenance.MaintenanceMessageEntity
import kotlinx.coroutines.CoroutineScope
import app.remoteconfig.RemoteDataCache

/**
 * Collects ProfileText.flow with an [EventCollector] that checks each maintenance message.
 */
class LoginStateLambda(
    val viewModel: LoginViewModel,
    val state: (MaintenanceMessageEntity?) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val flow = RemoteDataCache.maintenanceMessageFlow
        // Kind 0 gives state the message inside its period, null outside it, and nothing for a
        // null message.
        flow.collect(EventCollector(viewModel, 0, state))
    }
}
