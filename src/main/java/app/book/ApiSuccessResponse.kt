package app.book

import app.permission3.ErrorCode
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetExamResultServer
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.network.request.MarkSheetRemote
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Posts mark-sheet exam results to marksheet-result (fetchMarkSheetResult); callback gets the task
 * when it finishes.
 */
class ApiSuccessResponse(
    repository: Repository,
    results: ArrayList<*>,
    callback: ((Any?) -> Any?)?
) : BaseApiTask(repository, null, callback?.let { c -> { task: BaseApiTask -> c(task); Unit } }) {

    @Suppress("UNCHECKED_CAST")
    val ids = results as ArrayList<MarkSheetExamResultServer>
    val remote = MarkSheetRemote(repository)

    override fun execute2() {
        if (cancelled) {
            errorCode = ErrorCode.serverAPIOperationCanceled
            markFinished()
            return
        }
        markStarted()
        CoroutineScope(Dispatchers.IO).launch { fetchMarkSheetResult(this@ApiSuccessResponse) }
    }

    override fun cancel() {
        cancelled = true
    }
}
