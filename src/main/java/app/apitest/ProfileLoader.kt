/*
 * Suspends while the view model's trial repository runs its execute step.
 */
package app.apitest

class ProfileLoader(private val viewModel: SubscriptionViewModel) {
    suspend operator fun invoke() {
        viewModel.trialRepository.execute()
    }
}
