/*
 * Runs the view model's user-setting sync, one of LoadAllTasks' parallel loads.
 */
package app.browser

class LoadFifthTask(private val viewModel: MainViewModel) {
    suspend fun run() = with(viewModel) { userSettingSync.execute() }
}
