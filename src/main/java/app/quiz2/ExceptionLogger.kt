/*
 * A function object that logs every exception passed to it through Timber.
 */
package app.quiz2

import timber.log.Timber

object ExceptionLogger : (Exception) -> Unit {
    override fun invoke(e: Exception) {
        Timber.e(e)
    }
}
