package app.dialog

import app.book.BaseApiTask
import app.common.AppHelpers
import app.permission3.LogLevel2
import app.usage.UsageRepositoryImpl

/**
 * The end of one chunk's quiz-usage upload (UsageRepositoryImpl.saveQuizUsageFrom): a failure ends
 * the upload with a warning key; otherwise the next chunk is sent, and after the last one the
 * callback gets null.
 */
class DialogListener(
    private val index: Int,
    private val chunks: ArrayList<*>,
    private val repository: UsageRepositoryImpl,
    private val alcSkuId: String,
    private val callback: (Exception?) -> Unit,
) : (Any?) -> Unit {
    override fun invoke(task: Any?) {
        val code = (task as BaseApiTask).errorCode
        when {
            code != null -> callback(Exception(AppHelpers.buildResultEntityKey(LogLevel2.WARNING, code)))
            index + 1 < chunks.size -> repository.saveQuizUsageFrom(alcSkuId, chunks, index + 1, callback)
            else -> callback(null)
        }
    }
}
