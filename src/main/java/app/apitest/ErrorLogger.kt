/*
 * Logs an exception with Timber.e; every kind behaves the same, and the companion keeps one shared
 * instance for each of kinds 0, 1 and 2.
 */
package app.apitest

import timber.log.Timber

class ErrorLogger(private val kind: Int) : (Exception) -> Unit {
    override fun invoke(err: Exception) {
        when (kind) {
            0 -> Timber.e(err)
            1 -> Timber.e(err)
            else -> Timber.e(err)
        }
    }

    companion object {
        val ZERO = ErrorLogger(0)
        val ONE = ErrorLogger(1)
        val TWO = ErrorLogger(2)
    }
}
