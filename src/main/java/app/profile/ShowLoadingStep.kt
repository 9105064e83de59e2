/*
 * Invoking the step passes ShowLoadingEvent to the view model's handler.
 */
package app.profile

import app.profile.ui.ShowLoadingEvent

class ShowLoadingStep(private val viewModel: ProfileViewModel2) {
	suspend operator fun invoke() {
		viewModel.handle(ShowLoadingEvent)
	}
}
