/*
 * Invoking the step passes HideLoadingEvent to the view model's handler.
 */
package app.profile

import app.profile.ui.HideLoadingEvent

class HideLoadingStep(private val viewModel: ProfileViewModel2) {
	suspend operator fun invoke() {
		viewModel.handle(HideLoadingEvent)
	}
}
