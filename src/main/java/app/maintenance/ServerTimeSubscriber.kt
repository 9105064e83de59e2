/*
 * Collects the remote maintenance-message flow into a PlanScreenHandler bound to the view model,
 * suspending until the flow ends.
 */
package app.maintenance

import app.plan.PlanScreenHandler
import app.remoteconfig.RemoteDataCache

class ServerTimeSubscriber(
    val viewModel: MaintenanceViewModel,
) {
    suspend operator fun invoke() {
        RemoteDataCache.maintenanceMessageFlow
            .collect(PlanScreenHandler(viewModel, 15))
    }
}
