/*
 * Dispatches Refresh to the maintenance view model when invoked.
 */
package app.maintenance

class ServerTimeRefresher(
    val viewModel: MaintenanceViewModel,
) {
    suspend operator fun invoke() {
        viewModel.dispatch(Refresh)
    }
}
