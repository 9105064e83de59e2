package app.book

import jp.co.valnerio.lanbelix.domain.entity.MarkSheetExamResultServer
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.network.request.MarkSheetRemote
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Posts scored mark-sheet results to the user API (fetchMarkSheetResult is its body); the handler
 * hears of the task once it has finished, whatever the outcome.
 */
class ApiSuccessResponse(
    repository: Repository,
    val ids: ArrayList<MarkSheetExamResultServer>,
    handler: (Any?) -> Unit,
) : BaseApiTask(repository, null, { handler(it) }) {
    val remote = MarkSheetRemote(repository)

    override fun cancel() {
        cancelled = true
    }

    override fun execute2() {
        markStarted()
        CoroutineScope(Dispatchers.IO).launch { fetchMarkSheetResult(this@ApiSuccessResponse) }
    }

    fun execute() = execute2()
}
