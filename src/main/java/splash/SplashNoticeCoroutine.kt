/*
 * Runs the sync use case's syncKvStore inside a child coroutine scope.
 */
package splash

import kotlinx.coroutines.coroutineScope

internal suspend fun splashNoticeCoroutine(viewModel: SplashViewModel) {
    val useCase = viewModel.syncUseCase
    coroutineScope { useCase.syncKvStore() }
}
