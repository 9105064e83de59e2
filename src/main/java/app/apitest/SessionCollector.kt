/*
 * Builds a cold flow whose body runs NewsFetchContinuation against the settings store, then starts
 * collecting it in the given scope without waiting, so it lives as long as that scope.
 */
package app.apitest

import app.news.NewsFetchContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn

class SessionCollector(private val viewModel: SubscriptionViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val flow = flow<Any?> { NewsFetchContinuation(viewModel.settingsStore).run(this) }
        flow.launchIn(scope)
    }
}
