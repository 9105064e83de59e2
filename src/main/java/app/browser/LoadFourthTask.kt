/*
 * Runs the view model's download-state sync, one of LoadAllTasks' parallel loads.
 */
package app.browser

class LoadFourthTask(private val viewModel: MainViewModel) {
    suspend fun run() = with(viewModel) { downloadStateSync.execute() }
}
