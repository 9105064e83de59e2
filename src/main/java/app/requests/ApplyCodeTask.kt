/*
 * Checks a book code against the server off the main thread and keeps the answer on the task.
 * execute2 either ends at once as cancelled or marks the task started and hands itself to
 * BookCodeCheckCoroutine on the IO dispatcher. cancel only sets the flag, which execute2 reads
 * before it starts.
 */
package app.requests

import app.book.BaseApiTask
import app.book.BookCodeCheckCoroutine
import app.permission3.ErrorCode
import jp.co.valnerio.lanbelix.domain.entity.ApiCodeRequest
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.network.request.BookCodeData
import jp.co.valnerio.lanbelix.network.request.BookDataRemote
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Checks a book code with book/code/check (BookCodeCheckCoroutine) and keeps the parsed answer in
 * bookCodeData; callback gets the task when it finishes.
 */
class ApplyCodeTask(
    repository: Repository,
    val apiCodeRequest: ApiCodeRequest,
    callback: ((Any?) -> Any?)?
) : BaseApiTask(repository, null, callback?.let { c -> { task: BaseApiTask -> c(task); Unit } }) {

    val bookDataRemote = BookDataRemote(repository)
    var shouldParse = true
    var bookCodeData: BookCodeData? = null

    override fun execute2() {
        // A task cancelled before it runs finishes with serverAPIOperationCanceled and sends no
        // request.
        if (cancelled) {
            errorCode = ErrorCode.serverAPIOperationCanceled
            markFinished()
            return
        }
        markStarted()
        CoroutineScope(Dispatchers.IO).launch { BookCodeCheckCoroutine(this@ApplyCodeTask) }
    }

    override fun cancel() {
        cancelled = true
    }
}
