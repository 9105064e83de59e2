/*
 * Prepares a book's files for reading and listening. It resolves local audio and PDF URIs, loads
 * the book index and reading page through audioFileStore, and builds the list of audio files still
 * to download along with their summed size. Exceptions raised inside are handed back either as the
 * first value of a returned Pair or as the first callback argument, with an empty or null result.
 * loadBookWithUsage passes the PDF and audio work to two helper objects that share Ref holders,
 * and runs them through the inherited runSafelyWithCallback.
 */
package app.quiz2

import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import app.model.AudioKind
import app.quiz.BookFileLoader
import app.quiz.BookStore
import app.quiz.DownloadManager
import app.quiz.SubscriptionManager
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity
import jp.co.valnerio.lanbelix.domain.entity.BookIndexEntity
import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity
import jp.co.valnerio.lanbelix.domain.entity.BookReadPageEntity
import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson
import kotlin.jvm.internal.Ref

class BookAudioDownloader(
    val bookRepository: DownloadManager,
    val audioRepository: BookStore,
    val subscriptionChecker: SubscriptionManager,
    val audioFileStore: BookFileLoader
) : SafeRunner() {

    // 音声ファイルのパスを取得
    fun getAudioUri(
        context: Context,
        alcSkuId: String,
        entity: BookAudioEntity
    ): Pair<Exception?, Uri?> {
        // The Uri can be null even when there is no exception, because collectDownloadEntity
        // treats a null from audioFileUri as a file not yet on the device.
        return try {
            Pair(null, BookFileLoader.audioFileUri(context, alcSkuId, entity.fileName))
        } catch (e: Exception) {
            Pair(e, null)
        }
    }

    /**
     * Loads the index through audioFileStore and prunes it with removeInvalid before the callback
     * runs, so a successful callback receives the pruned index. A failure anywhere on the way
     * arrives as the first callback argument, with a null index.
     */
    fun loadBookIndex(
        context: ContextWrapper,
        alcSkuId: String,
        callback: (Exception?, BookIndexEntity?) -> Unit
    ) {
        try {
            val store = audioFileStore
            val loadedBook = store.loadBookIndex(context, alcSkuId)
            loadedBook.removeInvalid()
            callback(null, loadedBook)
        } catch (t: Exception) {
            callback(t, null)
        }
    }

    // ダウンロード対象の音声ファイルを収集
    fun collectAudioDownloads(
        context: Context,
        alcSkuId: String,
        allEntity: List<BookAudioEntity>,
        readEntity: BookUsageEntity.ListenEntity?,
        callback: (Exception?, List<ApiDownloadEntity>, Float) -> Unit
    ) {
        // Running total in KB of every audio entry visited, whether already downloaded or not,
        // passed to the callback as the third value.
        val mb = Ref.FloatRef()
        try {
            val result = ArrayList<ApiDownloadEntity>()
            val collectDownloader = this
            // With a listening position, the audio at currentAudioNumber is queued first as
            // required and the rest follow as optional. An index outside allEntity throws and ends
            // in the catch below.
            readEntity?.let {
                val current = allEntity[it.currentAudioNumber]
                collectDownloadEntity(
                    mb,
                    collectDownloader,
                    context,
                    alcSkuId,
                    result,
                    true,
                    current
                )
                allEntity.forEach { audio ->
                    if (audio != current) {
                        collectDownloadEntity(
                            mb,
                            collectDownloader,
                            context,
                            alcSkuId,
                            result,
                            false,
                            audio
                        )
                    }
                }
            } ?: run {
                // With no listening position, every entry is marked required, in list order.
                allEntity.forEach { audio ->
                    collectDownloadEntity(
                        mb,
                        collectDownloader,
                        context,
                        alcSkuId,
                        result,
                        true,
                        audio
                    )
                }
            }
            callback(null, result, mb.element)
        } catch (t: Exception) {
            // On failure the size is reported as 0, and any entries already collected are dropped.
            callback(t, emptyList(), 0f)
        }
    }

    // 書籍ファイルのパスを取得
    fun getBookUri(
        context: ContextWrapper,
        alcSkuId: String
    ): Pair<Exception?, Uri?> {
        return try {
            // The PDF location depends on purchase state, checked with isPurchased for this
            // alcSkuId.
            Pair(
                null,
                BookFileLoader.pdfUri(
                    context = context,
                    alcSkuId = alcSkuId,
                    isPayed = subscriptionChecker.isPurchased(alcSkuId, true)
                )
            )
        } catch (e: Exception) {
            Pair(e, null)
        }
    }

    // 閲覧データを基にダウンロード対象を収集
    fun loadBookWithUsage(
        context: Context,
        alcSkuId: String,
        allEntity: MutableList<BookAudioEntity>,
        readEntity: BookUsageEntity.ReadEntity?,
        callback: (Exception?, List<ApiDownloadEntity>, Float?) -> Unit
    ) {
        val totalSize = Ref.FloatRef()
        val ready = Ref.BooleanRef()
        val pdfNotification = Ref.ObjectRef<RepositoryJson.StructS3FileVer?>()
        // Both workers below receive the same ready, isFirstPdf, pdfNotification and callback
        // holders, and isFirstPdf starts as true.
        val isFirstPdf = Ref.BooleanRef().apply { element = true }
        val pdfWork = PdfDownloadStarter(
            ready, this, alcSkuId, context, pdfNotification, isFirstPdf, callback
        )
        val card = BookDownloadCollector(
            this, context, alcSkuId, ready, isFirstPdf, totalSize,
            pdfNotification, allEntity, readEntity, callback
        )
        runSafelyWithCallback(pdfWork, card, ErrorCallbackHandler(callback))
    }

    // 書籍の教材を読み込みする
    fun loadBookEntity(
        activity: Context,
        alcSkuId: String,
        callback: (Exception?, BookReadPageEntity?) -> Unit
    ) {
        try {
            val store = audioFileStore
            callback(null, store.loadReadPage(activity, alcSkuId))
        } catch (t: Exception) {
            callback(t, null)
        }
    }

    companion object {
        private fun collectDownloadEntity(
            sizeRef: Ref.FloatRef,
            downloader: BookAudioDownloader,
            context: Context,
            alcSkuId: String,
            resultRef: ArrayList<ApiDownloadEntity>,
            isDownloadFirst: Boolean,
            fileEntity: BookAudioEntity
        ) {
            // The size is added before the download check. For example, files of 120 and 80 KB,
            // with the first already stored, give a total of 200 but only one entry, with fileSize
            // 80.
            sizeRef.element += fileEntity.fileSizeKB.toFloat()
            // 未ダウンロードのファイルだけを対象にする
            if (BookFileLoader.audioFileUri(context, alcSkuId, fileEntity.fileName) == null) {
                resultRef.add(
                    ApiDownloadEntity(
                        context = context,
                        kind = AudioKind.AUDIO,
                        alcSkuId = alcSkuId,
                        target = fileEntity.fileName,
                        required = isDownloadFirst,
                        fileSize = fileEntity.fileSizeKB.toInt()
                    )
                )
            }
        }
    }
}
