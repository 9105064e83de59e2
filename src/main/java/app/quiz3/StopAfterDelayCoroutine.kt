package app.quiz3

import executor.CoroutineLauncher
import timber.log.Timber

/**
 * Waits recordTimeoutMs, then stops the recorder if there is one. A failure from stop is logged
 * and not rethrown.
 */
suspend fun QuizRecordFragment.stopAfterDelay() {
    CoroutineLauncher.delay(recordTimeoutMs)
    try {
        recorder?.stop()
    } catch (throwable: Throwable) {
        Timber.e(throwable)
    }
}
