/*
 * First step of the PDF download. It checks whether the book is purchased, stores the answer in
 * payedRef, then asks the repository for the paid or free version file. On success,
 * FileVerCallback fills fileVer and downloadedRef and calls next. On failure, onResult receives
 * the error and an empty list.
 */
package app.quiz2

import app.model.BookKind
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson
import jp.co.valnerio.lanbelix.viewcontroller.QuizKaisetuActivity
import kotlin.jvm.internal.Ref

internal class PdfDownloadLambda(
    private val store: BookAudioDownloader,
    private val onResult: (Exception?, List<ApiDownloadEntity>) -> Unit,
    private val bookId: String,
    private val activity: QuizKaisetuActivity,
    private val payedRef: Ref.BooleanRef,
    private val downloadedRef: Ref.BooleanRef,
    private val fileVer: Ref.ObjectRef<RepositoryJson.StructS3FileVer?>,
) : (() -> Unit) -> Unit {
    override fun invoke(next: () -> Unit) {
        val payed = store.subscriptionChecker.isPurchased(bookId, true)
        payedRef.element = payed
        val bookType = if (payed) BookKind.PDF_PAYED_VER else BookKind.PDF_FREE_VER
        // downloadedRef receives the Boolean that checkVersion passes back.
        val callback = FileVerCallback(fileVer, downloadedRef, next)
        val handler = ErrorForwardLambda(onResult, 0)
        store.bookRepository.checkVersion(activity, bookId, bookType, callback, handler)
    }
}
