/*
 * Collects the view model's state flow into PlanScreenHandler with kind 5, suspending until
 * collection ends or is cancelled.
 */
package app.apitest

import app.plan.PlanScreenHandler

class ResumedDispatcher(private val fragment: ApiUrlFragment) {
    suspend operator fun invoke() {
        val flow = fragment.viewModel.state
        flow.collect(PlanScreenHandler(fragment, 5))
    }
}
