/*
 * Suspends while the view model's history repository runs its execute step.
 */
package app.apitest

class SecondaryLoader(private val viewModel: SubscriptionViewModel) {
    suspend operator fun invoke() {
        viewModel.historyRepository.execute()
    }
}
