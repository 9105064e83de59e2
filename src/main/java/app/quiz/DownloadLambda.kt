/*
 * Serves as the completion callback of an API download task: beginDL runs first, then its
 * exception or the task's error code goes to err, and only when both are clear does an S3 download
 * start whose outcome reaches err or onSuccess through ErrorOrNextCallback.
 */
package app.quiz

import android.content.Context
import app.book.BaseApiTask
import app.book.S3DownloadTask
import app.model.BookKind
import app.common.AppHelpers
import app.permission3.LogLevel2
import jp.co.valnerio.lanbelix.domain.entity.S3DownloadEntity

class DownloadLambda(
    val beginDL: () -> Exception?,
    val err: (Exception) -> Unit,
    val context: Context,
    val kindVer: BookKind,
    val alcSkuId: String,
    val manager: DownloadManager,
    val onSuccess: () -> Unit
) : (BaseApiTask) -> Unit {
    override fun invoke(task: BaseApiTask) {
        // beginDL runs before the task result is looked at, so it is called even when the task
        // failed.
        val e = beginDL()
        if (e != null) {
            err(e)
        } else if (task.errorCode != null) {
            err(Exception(AppHelpers.buildResultEntityKey(LogLevel2.WARNING, task.errorCode!!)))
        } else {
            val entity = S3DownloadEntity(context, kindVer, alcSkuId, true)
            S3DownloadTask(
                manager.repository,
                entity,
                ErrorOrNextCallback(
                    onError = err,
                    onNext = onSuccess)
            ).execute2()
        }
    }
}
