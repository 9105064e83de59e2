package app.storage

import android.content.Context
import app.common.AppHelpers
import java.io.File

/**
 * The folder the downloaded archives are unpacked into (cacheDir: the quiz data and pages, the
 * thumbnails, as AppHelpers.getSkuFileUri places them), one per process. [provider] hands it out.
 */
class ZipStore(@JvmField val directory: File) {

    class Provider {
        fun get(context: Context): ZipStore =
            instance ?: ZipStore(AppHelpers.getCacheDirectory(context)).also { instance = it }
    }

    companion object {
        @JvmField
        var instance: ZipStore? = null

        @JvmField
        val provider = Provider()
    }
}
