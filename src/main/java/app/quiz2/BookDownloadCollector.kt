/*
 * Builds the list of ApiDownloadEntity items that one book still needs: its PDF when the S3 flag
 * is set or no local PDF exists, and each audio file with no local URI. It reads the paid flag, S3
 * flag and version info from shared Ref holders that earlier steps such as PdfDownloadStarter
 * fill, so it must run after them. Sizes in KB are added onto the existing value of
 * bookSizeHolder. The list and that total then go to callback with a null error.
 */
package app.quiz2

import app.quiz.BookFileLoader

import android.content.Context
import app.common.AppHelpers
import app.model.BookKind
import app.model.AudioKind
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity
import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity
import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson
import kotlin.jvm.internal.Ref

/*
* 指定書籍 IDに対する音声/PDF ダウンロード対象 entity の収集。
*/
class BookDownloadCollector(
    private val store: BookAudioDownloader,
    private val context: Context,
    private val bookId: String,
    private val isPayedHolder: Ref.BooleanRef,
    private val isGetS3ResponseHolder: Ref.BooleanRef,
    private val bookSizeHolder: Ref.FloatRef,
    private val fileVerHolder: Ref.ObjectRef<RepositoryJson.StructS3FileVer?>,
    private val audios: List<BookAudioEntity>,
    private val bookUsage: BookUsageEntity.ReadEntity?,
    private val callback: (Exception?, List<ApiDownloadEntity>, Float?) -> Unit
) : () -> Unit {

    // PDF本体と全音声（受講中の音声を先頭）の ApiDownloadEntity を集める。
    // 音声の追加はstaticヘルパーへ委譲
    companion object {

        /**
         * Adds the audio's size before the local-file check, so the total also counts audio that
         * is already on disk. Only files with no local URI become entities.
         */
        private fun collectDownloadEntity(
            bookSizeHolder: Ref.FloatRef,
            library2: BookAudioDownloader,
            context: Context,
            bookId: String,
            apiSingleEntity: ArrayList<ApiDownloadEntity>,
            isTop: Boolean,
            audio: BookAudioEntity
        ) {
            bookSizeHolder.element = bookSizeHolder.element + audio.fileSizeKB.toFloat()
            val audioUri = BookFileLoader.audioFileUri(
                context, bookId, audio.fileName
            )
            // A null URI means the file is not stored locally. Only then is an entity created,
            // carrying the caller's isTop flag.
            if (audioUri == null) {
                val entity = ApiDownloadEntity(
                    context, AudioKind.AUDIO, bookId, audio.fileName, isTop, audio.fileSizeKB.toInt()
                )
                apiSingleEntity.add(entity)
            }
        }
    }

    override fun invoke() {
        val apiDownloadEntityArray = ArrayList<ApiDownloadEntity>()

        // The paid flag chooses which PDF location is looked up, so it must already be set by the
        // version step.
        val pdfUri = BookFileLoader.pdfUri(context, bookId, isPayedHolder.element)
        // S3 の応答フラグが立っているか、PDFファイルが無い場合にダウンロード対象にする
        if (isGetS3ResponseHolder.element || pdfUri == null) {
            val bookKind = if (isPayedHolder.element) BookKind.PDF_PAYED else BookKind.PDF_FREE
            // With no version info, 0 is added to the total and the entity gets size 0. Otherwise
            // the entity receives the same KB value that was added.
            bookSizeHolder.element += fileVerHolder.element?.sizeKB?.toFloat() ?: 0f
            val pdfSizeMB = fileVerHolder.element?.sizeKB ?: 0
            val entity = ApiDownloadEntity(context, bookKind, bookId, true, pdfSizeMB)
            // verData is attached only when version info exists. It pairs the version record with
            // the URI of the version file.
            if (fileVerHolder.element != null) {
                val bookKindVer = if (isPayedHolder.element) BookKind.PDF_PAYED_VER else BookKind.PDF_FREE_VER
                // Where DownloadFileWriter writes the version once the file is fetched (as PdfDownloadAction).
                val url = AppHelpers.getSkuFileUri(context, bookKindVer, bookId)
                entity.verData = Pair(fileVerHolder.element!!, url)
            }
            // Paid-plan users send the plan receipt with a fixed product ID and their user ID.
            // Other paid users send the book's receipt and its iosProductId.
            if (isPayedHolder.element) {
                val manager = store.subscriptionChecker
                if (manager.hasPaidPlan()) {
                    val code = manager.getLanbelixUserId()
                    val purchaseSkuIds = manager.getPurchasedSkuIds()
                    val productId = "jp.co.valnerio.lanbelix.plus"
                    val validLicense = manager.getValidCode(bookId)
                    entity.setPayed(
                        manager.getPlusReceipt(), productId, true, validLicense, code
                    )
                } else {
                    val receipt = manager.getReceipt(bookId)
                    // The book info is loaded here only to supply the iOS product ID for the
                    // receipt.
                    val book = store.audioRepository.loadBookInfo(context, bookId)
                    val validLicense = manager.getValidCode(bookId)
                    entity.setPayed(
                        receipt, book.info.getIosProductId(), null, validLicense
                    )
                }
            }
            apiDownloadEntityArray.add(entity)
        }

        if (audios.isNotEmpty()) {
            if (bookUsage != null) {
                // audioNumber indexes the list directly, so a value outside the list throws
                // IndexOutOfBoundsException. For example, with audios [A, B, C] and audioNumber 1,
                // B is added first with isTop true, then A and C with false.
                val topAudio = audios[bookUsage.audioNumber]
                collectDownloadEntity(
                    bookSizeHolder,
                    store,
                    context,
                    bookId,
                    apiDownloadEntityArray,
                    true,
                    topAudio
                )
                audios.forEach {
                    // The check uses equals, so any other element equal to topAudio is skipped as
                    // well.
                    if (topAudio != it) {
                        collectDownloadEntity(
                            bookSizeHolder, store, context, bookId, apiDownloadEntityArray, false, it
                        )
                    }
                }
            } else {
                // When there is no usage record, every missing audio is marked isTop true.
                audios.forEach {
                    collectDownloadEntity(
                        bookSizeHolder, store, context, bookId, apiDownloadEntityArray, true, it
                    )
                }
            }
        }

        // The error is always null on this path, and the size is the total accumulated across the
        // PDF and all audio.
        callback.invoke(null, apiDownloadEntityArray, bookSizeHolder.element)
    }
}
