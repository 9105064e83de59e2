/*
 * First step of the download chain. It decides whether the book is purchased, asks bookRepository
 * for the matching PDF version info, stores the results in the shared Ref holders and then calls
 * complete. On error it calls callback with the exception, an empty list and a null size, and
 * complete is not called, so later steps never run.
 */
package app.quiz2

import android.content.Context
import app.lanbelix.actions.ErrorCallbackAdapter
import app.model.BookKind
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson
import kotlin.jvm.internal.Ref

class PdfDownloadStarter(
    private val isPayedHolder: Ref.BooleanRef,
    private val store: BookAudioDownloader,
    private val bookId: String,
    private val context: Context,
    private val fileVerHolder: Ref.ObjectRef<RepositoryJson.StructS3FileVer?>,
    private val isGetS3Response: Ref.BooleanRef,
    private val callback: (Exception?, List<ApiDownloadEntity>, Float?) -> Unit
) : (() -> Unit) -> Unit {
    // 課金状況に応じた PDF（free/payed版）のバージョン情報を取得してから次へ進む
    override fun invoke(complete: () -> Unit) {
        // Stored in the shared holder so that later steps reading it pick the same free or paid
        // PDF kind.
        isPayedHolder.element = store.subscriptionChecker.isPurchased(bookId, true)
        val bookKind = if (isPayedHolder.element) BookKind.PDF_PAYED_VER else BookKind.PDF_FREE_VER
        store.bookRepository.checkVersion(
            context = context,
            alcSkuId = bookId,
            kind = bookKind,
            onResult = { ver, sizeOver3MB ->
                fileVerHolder.element = ver
                isGetS3Response.element = sizeOver3MB
                complete.invoke()
            },
            onError = ErrorCallbackAdapter { e: Exception -> callback(e, emptyList(), null) }
        )
    }
}
