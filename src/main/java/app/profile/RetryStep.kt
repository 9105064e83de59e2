/*
 * Invoking the step passes RetryEvent to the view model's handler.
 */
package app.profile

import app.profile.ui.RetryEvent

class RetryStep(private val viewModel: ProfileViewModel2) {
	suspend operator fun invoke() {
		viewModel.handle(RetryEvent)
	}
}
