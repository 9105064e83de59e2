/*
 * Suspends while the view model's bookmark repository runs its execute step.
 */
package app.apitest

class CacheLoader(private val viewModel: SubscriptionViewModel) {
    suspend operator fun invoke() {
        viewModel.bookmarkRepository.execute()
    }
}
