/*
 * Back action shared by the screen's back handler and its back row: every kind calls togglePage
 * with -1 and then handleBack with the NavController, in that order.
 */
package app.walkthrough

import androidx.navigation.NavController
import app.search.PageSelectionViewModel

class AttributeLambda(private val viewModel: PageSelectionViewModel, private val attribute: NavController, private val kind: Int) : Function0<Unit> {
    override operator fun invoke() {
        when (kind) {
            0 -> {
                viewModel.togglePage(-1)
                viewModel.handleBack(attribute)
            }
            else -> {
                viewModel.togglePage(-1)
                viewModel.handleBack(attribute)
            }
        }
    }
}
