/*
 * Suspends while the view model's purchase repository runs its execute step.
 */
package app.apitest

class PrimaryLoader(private val viewModel: SubscriptionViewModel) {
    suspend operator fun invoke() {
        viewModel.purchaseRepository.execute()
    }
}
