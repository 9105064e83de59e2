/*
 * Load state that carries the throwable which ended a failed load.
 */
package app.markresult

internal data class LoadFailed(
    val throwable: Throwable,
) : LoadState()
