/*
 * In a child coroutine of the given scope, waits one second, and only after that wait clears the
 * activity's isLoginRequested flag.
 */
package app.course

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// 1秒待ってからフラグを戻す
class ResetFlagCoroutine(
    private val activity: BaseCourseActivity
) {
    private lateinit var scope: CoroutineScope
    suspend operator fun invoke(scope: CoroutineScope) {
        this.scope = scope
        // join() suspends until the one-second child finishes, so the flag stays set for the whole
        // wait.
        scope.launch { DelayedResetSuspend()() }.join()
        activity.isLoginRequested = false
    }
}
