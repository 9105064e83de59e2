/*
 * Runs the view model's book status loader once, suspending until it finishes.
 */
package app.browser

class RefreshTask(private val viewModel: MainViewModel) {
    suspend fun run() {
        viewModel.bookStatusLoader.execute()
    }
}
