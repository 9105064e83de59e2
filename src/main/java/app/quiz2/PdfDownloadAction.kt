/*
 * Builds the download request for a book's PDF after earlier steps have filled the shared Refs.
 * payedRef chooses between the paid and free files, verRef holds the fetched file version, and
 * forceRef forces a download. The result goes to onResult with no error: one entity, or an empty
 * list when a local PDF exists and no download is forced.
 */
package app.quiz2

import app.common.AppHelpers
import app.model.BookKind
import app.quiz.BookFileLoader
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson
import jp.co.valnerio.lanbelix.viewcontroller.QuizKaisetuActivity
import kotlin.jvm.internal.Ref

internal class PdfDownloadAction(
    private val store: BookAudioDownloader,
    private val onResult: (Exception?, List<ApiDownloadEntity>) -> Unit,
    private val bookId: String,
    private val activity: QuizKaisetuActivity,
    private val payedRef: Ref.BooleanRef,
    private val forceRef: Ref.BooleanRef,
    private val verRef: Ref.ObjectRef<RepositoryJson.StructS3FileVer?>,
) : () -> Unit {
    override fun invoke() {
        val result = mutableListOf<ApiDownloadEntity>()
        val payed = payedRef.element
        val uri = BookFileLoader.pdfUri(activity, bookId, payed)
        // A missing local PDF or a set forceRef leads to a download; otherwise result stays empty.
        if (forceRef.element || uri == null) {
            val bookType = if (payed) BookKind.PDF_PAYED else BookKind.PDF_FREE
            // The size falls back to 0 when no version was fetched.
            val entity = ApiDownloadEntity(
                activity,
                bookType,
                bookId,
                true,
                verRef.element?.sizeKB ?: 0,
            )
            if (verRef.element != null) {
                val verType = if (payed) BookKind.PDF_PAYED_VER else BookKind.PDF_FREE_VER
                val uri = AppHelpers.getSkuFileUri(activity, verType, bookId)
                // Pairs the fetched version with the uri of the local version file for the same
                // paid or free kind.
                entity.verData = verRef.element!! to uri
            }
            if (payed) {
                val checker = store.subscriptionChecker
                // With a paid plan, the entity gets the plan receipt, a fixed product id and the
                // user id. Otherwise it gets the book's own receipt and the product id from
                // loadBookInfo.
                if (checker.hasPaidPlan()) {
                    entity.setPayed(
                        checker.getPlusReceipt(),
                        "com.example.app.plus",
                        true,
                        checker.getValidCode(bookId),
                        checker.getLanbelixUserId(),
                    )
                } else {
                    entity.setPayed(
                        checker.getReceipt(bookId),
                        store.audioRepository.loadBookInfo(activity, bookId).info.getIosProductId(),
                        null,
                        checker.getValidCode(bookId),
                    )
                }
            }
            result.add(entity)
        }
        onResult(null, result)
    }
}
