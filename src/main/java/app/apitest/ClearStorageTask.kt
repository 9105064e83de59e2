/*
 * Runs SyncKvStoreLambda on the notification repository inside a new coroutineScope, which
 * suspends until all its children finish, without using the passed scope.
 */
package app.apitest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class ClearStorageTask(private val viewModel: SubscriptionViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        coroutineScope(SyncKvStoreLambda(viewModel.notificationRepository))
    }
}
