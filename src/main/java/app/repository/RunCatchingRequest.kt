package app.repository

import timber.log.Timber

/** Runs a request; an exception it throws is logged and [onFailure] runs in its place. */
inline fun runCatchingRequest(request: () -> Unit, onFailure: () -> Unit) {
    try {
        request()
    } catch (e: Exception) {
        Timber.e(e)
        onFailure()
    }
}
