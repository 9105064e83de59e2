package app.download

import android.content.Context
import app.book.BaseApiTask
import app.book.S3DownloadTask
import app.common.AppHelpers
import app.model.BookKind
import app.permission3.LogLevel2
import app.quiz.DownloadManager
import jp.co.valnerio.lanbelix.domain.entity.S3DownloadEntity

/**
 * The S3 download callback of DownloadManager.downloadBook: a task that ends with an error code
 * reports it to err; otherwise kind2 (when given) is fetched next the same way, then onComplete runs.
 */
class BookDownloadCallback(
    private val err: (Exception) -> Unit,
    private val kind2: BookKind?,
    private val onComplete: () -> Unit,
    private val context: Context,
    private val alcSkuId: String,
    private val manager: DownloadManager,
) : (BaseApiTask) -> Unit {

    override fun invoke(task: BaseApiTask) {
        val code = task.errorCode
        when {
            code != null -> err(Exception(AppHelpers.buildResultEntityKey(LogLevel2.WARNING, code)))
            kind2 == null -> onComplete()
            else -> S3DownloadTask(
                manager.repository,
                S3DownloadEntity(context, kind2, alcSkuId, true),
                BookDownloadCallback(err, null, onComplete, context, alcSkuId, manager),
            ).execute2()
        }
    }
}
