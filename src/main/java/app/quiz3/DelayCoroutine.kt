/*
 * Suspends the calling coroutine for the milliseconds given at construction.
 */
package app.quiz3

import kotlinx.coroutines.delay

class DelayCoroutine(private val delayMillis: Long) {
    suspend fun run() = delay(delayMillis)
}
