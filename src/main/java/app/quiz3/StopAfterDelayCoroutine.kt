/*
 * Waits recordTimeoutMs, then stops the fragment's recorder, logging any failure instead of
 * throwing.
 */
package app.quiz3

import kotlinx.coroutines.delay
import timber.log.Timber

suspend fun QuizRecordFragment.stopAfterDelay() {
    delay(recordTimeoutMs)
    try {
        recorder?.stop()
    } catch (throwable: Throwable) {
        Timber.e(throwable)
    }
}
