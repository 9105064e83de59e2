/*
 * Invoking the step passes ClearCacheEvent to the view model's handler.
 */
package app.profile

import app.profile.ui.ClearCacheEvent

class ClearCacheStep(private val viewModel: ProfileViewModel2) {
	suspend operator fun invoke() {
		viewModel.handle(ClearCacheEvent)
	}
}
