/*
 * Suspends the calling coroutine for 5000 ms (5 seconds) without blocking its thread.
 */
package app.quiz3

import kotlinx.coroutines.delay

// 5秒遅延させる処理
internal suspend fun timeoutCoroutine() {
    delay(5000L)
}
