package app.callback

import android.content.Context
import app.common.AppHelpers
import app.model.BookKind
import app.quiz2.BookAudioDownloader
import java.io.File

/**
 * Deletes a book's PDF files. The no-arg constructor sets type 1. Its library members (Glide's
 * resource opener, the datatransport graph, Media3's codec adapter factory, which read type) stand in
 * AssetLoaderFactory.library.kt.
 */
class AssetLoaderFactory {
    @JvmField
    val type: Int
    @JvmField
    var context: Context? = null

    constructor() {
        type = 1
    }

    constructor(context: Context?, type: Int) {
        this.type = type
        this.context = context
    }

    /**
     * The view-model factory's form: the downloader argument is ignored and type is fixed to 1, as in
     * PackageHelper.
     */
    @Suppress("unused")
    constructor(context: Context?, bookAudioDownloader: BookAudioDownloader) : this(context, 1)

    fun deletePdfFiles(alcSkuId: String) {
        val context = this.context

        // Both the paid and the free PDF for this SKU are deleted.
        val fileILPDF = File(AppHelpers.getDownloadDirectory(context!!), BookKind.PDF_PAYED.fileName(alcSkuId))
        val fileOpenPDF = File(AppHelpers.getDownloadDirectory(context), BookKind.PDF_FREE.fileName(alcSkuId))

        fileILPDF.deleteRecursively()
        fileOpenPDF.deleteRecursively()
    }

}
