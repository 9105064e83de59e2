/*
 * Suspends the caller for one second without blocking a thread; ResetFlagCoroutine uses it as its
 * wait.
 */
package app.course

import kotlinx.coroutines.delay

class DelayedResetSuspend {
    suspend operator fun invoke() {
        delay(1000L)
    }
}
