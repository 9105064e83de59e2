package app.quiz2

/** The base of the services whose steps run guarded: an exception of a step goes to its handler, not up. */
abstract class BaseManager {
    companion object {
        @JvmStatic
        fun runGuarded(block: () -> Any?, handler: Any?) {
            try {
                block()
            } catch (e: Exception) {
                @Suppress("UNCHECKED_CAST")
                val onError = handler as? (Any?) -> Any? ?: throw e
                onError(e)
            }
        }
    }
}
