/*
 * Suspends the calling coroutine for 200 milliseconds without blocking its thread.
 */
package app.quiz3

import kotlinx.coroutines.delay

suspend fun delayCoroutine2() {
    delay(200L)
}
