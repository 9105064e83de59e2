/*
 * Dispatches Load to the maintenance view model when invoked.
 */
package app.maintenance

class ServerTimeCollector(
    val viewModel: MaintenanceViewModel,
) {
    suspend operator fun invoke() {
        viewModel.dispatch(Load)
    }
}
