/*
 * Runs the user sync repository's syncUser inside a child coroutine scope.
 */
package splash

import kotlinx.coroutines.coroutineScope

internal suspend fun splashUserSyncCoroutine(viewModel: SplashViewModel) {
    val repository = viewModel.userSyncRepository
    coroutineScope { repository.syncUser() }
}
