/*
 * Runs the view model's secondarySource and returns its untyped result.
 */
package app.selbero

class SelbeRoSecondaryFetch(
    private val viewModel: SelbeRoViewModel
) {
    suspend fun fetch(): Any? {
        return viewModel.secondarySource.execute()
    }
}
