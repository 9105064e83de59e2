/*
 * Suspends while the view model's favorite repository runs its execute step.
 */
package app.apitest

class StatusLoader(private val viewModel: SubscriptionViewModel) {
    suspend operator fun invoke() {
        viewModel.favoriteRepository.execute()
    }
}
