/*
 * Suspends the calling coroutine for a fixed 200 milliseconds.
 */
package app.quiz3

import kotlinx.coroutines.delay

object Delay200Coroutine {
    suspend fun run() = delay(200L)
}
