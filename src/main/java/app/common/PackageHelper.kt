/*
 * Deletes the downloaded audio directory for one SKU id, found under the app's download directory
 * at the AUDIO kind's path.
 */
package app.common

import android.content.Context
import app.model.AudioKind
import app.quiz2.BookAudioDownloader
import java.io.File

class PackageHelper(val context: Context, val mode: Int) {

    /**
     * Ignores its downloader argument and fixes mode at 1.
     */
    @Suppress("unused")
    constructor(
        context: Context,
        bookAudioDownloader: BookAudioDownloader
    ) : this(context, 1)

    fun deleteAudioFile(alcSkuId: String) {
        File(AppHelpers.getDownloadDirectory(context), AudioKind.AUDIO.directoryPath(alcSkuId)).deleteRecursively()
    }
}
