/*
 * Suspends the caller for 250 ms without blocking its thread.
 */
package app.course

import kotlinx.coroutines.delay

class QuizDelayCoroutine {

    suspend fun run() {
        delay(250L)
    }
}
