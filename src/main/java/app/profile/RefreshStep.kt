/*
 * Invoking the step passes RefreshEvent to the view model's handler.
 */
package app.profile

import app.profile.ui.RefreshEvent

class RefreshStep(private val viewModel: ProfileViewModel2) {
	suspend operator fun invoke() {
		viewModel.handle(RefreshEvent)
	}
}
