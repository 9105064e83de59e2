// The kind of the merged exception handler PreferenceExceptionHandler that is Coil's internals (its image
// loader's logger), moved here unchanged. Nothing in the app builds this kind; this file stays out of the build.
package app.plan

import coil.RealImageLoader
import kotlin.coroutines.CoroutineContext

private fun PreferenceExceptionHandler.libraryKinds(context: CoroutineContext, exception: Throwable, kind: Int, target: Any) {
    when (kind) {
            11 -> {
                val logger = (target as RealImageLoader).logger
                // Writes only when a logger is present and its level does not exceed the priority
                // passed to log.
                if (logger != null && logger.level <= 6) {
                    logger.log("RealImageLoader", 6, null, exception)
                }
            }
    }
}
