/*
 * Runs the view model's primarySource and returns its untyped result.
 */
package app.selbero

class SelbeRoPrimaryFetch(
    private val viewModel: SelbeRoViewModel
) {
    suspend fun fetch(): Any? {
        return viewModel.primarySource.execute()
    }
}
