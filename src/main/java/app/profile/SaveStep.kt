/*
 * Invoking the step passes SaveEvent to the view model's handler.
 */
package app.profile

import app.profile.ui.SaveEvent

class SaveStep(private val viewModel: ProfileViewModel2) {
	suspend operator fun invoke() {
		viewModel.handle(SaveEvent)
	}
}
