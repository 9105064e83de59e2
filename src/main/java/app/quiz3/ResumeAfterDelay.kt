/*
 * Suspends the calling coroutine for 200 milliseconds without blocking its thread.
 */
package app.quiz3

import kotlinx.coroutines.delay

internal suspend fun resumeAfterDelay() {
    delay(200)
}
