/*
 * Runs the view model's book-info sync, one of LoadAllTasks' parallel loads.
 */
package app.browser

class LoadFirstTask(
    private val viewModel: MainViewModel
) {
    suspend fun run() = viewModel.bookInfoSync.execute()
}
