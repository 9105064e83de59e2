/*
 * Invoking the step passes SyncEvent to the view model's handler.
 */
package app.profile

import app.profile.ui.SyncEvent

class SyncStep(private val viewModel: ProfileViewModel2) {
	suspend operator fun invoke() {
		viewModel.handle(SyncEvent)
	}
}
