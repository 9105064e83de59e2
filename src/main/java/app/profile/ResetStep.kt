/*
 * Invoking the step passes ResetEvent to the view model's handler.
 */
package app.profile

import app.profile.ui.ResetEvent

class ResetStep(private val viewModel: ProfileViewModel2) {
	suspend operator fun invoke() {
		viewModel.handle(ResetEvent)
	}
}
