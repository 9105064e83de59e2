/*
 * Runs the view model's study-state sync, one of LoadAllTasks' parallel loads.
 */
package app.browser

class LoadSecondTask(private val viewModel: MainViewModel) {
    suspend fun run() = with(viewModel) { studyStateSync.execute() }
}
