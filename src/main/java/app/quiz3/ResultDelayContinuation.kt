/*
 * Suspends the caller for 200 milliseconds, then returns.
 */
package app.quiz3

import kotlinx.coroutines.delay

class ResultDelayContinuation {
    suspend operator fun invoke() {
        delay(200L)
    }
}
