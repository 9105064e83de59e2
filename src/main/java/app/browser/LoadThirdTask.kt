/*
 * Runs the view model's purchase sync, one of LoadAllTasks' parallel loads.
 */
package app.browser

class LoadThirdTask(private val viewModel: MainViewModel) {
    suspend fun run() = with(viewModel) { purchaseSync.execute() }
}
