/*
 * Suspends the caller for 200 ms without blocking its thread; feedbackHeightCheckCoroutine waits
 * on this pause before it measures.
 */
package app.quiz3

import kotlinx.coroutines.delay

// 200ミリ秒待機する処理
internal suspend fun pauseCoroutine() {
    delay(200L)
}
