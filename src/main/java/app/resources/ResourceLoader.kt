/*
 * Opens a classpath resource as a stream, or returns null when the resource cannot be found.
 */
package app.resources

import java.io.InputStream

object ResourceLoader {
    @JvmStatic
    fun openResource(path: String): InputStream? {
        return when (val loader = ResourceLoader::class.java.classLoader) {
            null -> ClassLoader.getSystemResourceAsStream(path)
            else -> {
                val url = loader.getResource(path) ?: return null
                // Caching is turned off so each call reads the resource afresh.
                val conn = url.openConnection().apply { useCaches = false }
                conn.getInputStream()
            }
        }
    }
}
