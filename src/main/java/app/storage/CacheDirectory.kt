/*
 * Resolves book file paths inside one app-wide folder taken from the app's files directory, shared
 * through a memoized instance.
 */
package app.storage

import android.content.Context
import app.common.AppHelpers
import app.model.BookKind
import app.util2.Base26Encoder
import java.io.File
import java.nio.file.Paths

class CacheDirectory(@JvmField val directory: File) {

    companion object {
        /**
         * Set on the first createCacheDirectory call; later calls return it and ignore their
         * Context.
         */
        @JvmField
        var instance: CacheDirectory? = null

        @JvmField
        val encoder = Base26Encoder(26)

        /** The app's one folder for downloaded book files (filesDir), made on first use. */
        @JvmStatic
        fun createCacheDirectory(context: Context): CacheDirectory =
            instance ?: CacheDirectory(AppHelpers.getFilesDirectory(context)).also { instance = it }
    }

    /**
     * Only builds the path from BookKind's file name for the SKU id; nothing is created or checked
     * on disk.
     */
    fun fileFor(bookKind: BookKind, alcSkuId: String): File {
        return Paths
            .get(
                directory.path, bookKind.fileName(
                    alcSkuId = alcSkuId,
                )
            )
            .toFile()
    }
}
