package app.storage

import android.content.Context
import app.common.AppHelpers
import java.io.File

/**
 * The folder the books' downloaded files are kept in (filesDir: book info, versions, contents), one
 * per process, as CacheDirectory keeps the same folder. [provider] hands it out.
 */
class ContentsStore(@JvmField val directory: File) {

    class Provider {
        fun get(context: Context): ContentsStore =
            instance ?: ContentsStore(AppHelpers.getFilesDirectory(context)).also { instance = it }
    }

    companion object {
        @JvmField
        var instance: ContentsStore? = null

        @JvmField
        val provider = Provider()
    }
}
