/*
 * Defines a BaseApiTask that, once started, launches work on the IO dispatcher. GET_QUIZ_USAGE
 * launches libraryQuizCoroutine, and every other type launches postQuizUsage. The task holds a
 * LibraryRemote and a results list for that work. A task cancelled before execute2 finishes
 * straight away with the cancel code and launches nothing. After launch, cancel only sets the
 * flag. notifyFailure marks the task finished before passing the cause to the listener.
 */
package app.book

import app.api.QuizUsageOperation as LibraryUsageType
import app.permission3.ErrorCode

import jp.co.valnerio.lanbelix.domain.entity.LibraryQuizUsageEntity
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.network.request.LibraryRemote

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The untyped callback is wrapped so BaseApiTask receives a function of the task that returns
 * Unit. A null callback stays null.
 */
class LibraryUsageFetchTask(
    repository: Repository,
    val type: LibraryUsageType,
    val usages: List<LibraryQuizUsageEntity>? = null,
    val alcSkuId: String,
    val date: String = "",
    callback: ((Any?) -> Any?)?
) : BaseApiTask(repository, null, callback?.let { c -> { task: BaseApiTask -> c(task); Unit } }) {

    val remote = LibraryRemote(repository)
    var results: List<LibraryQuizUsageEntity?> = listOf()

    override fun execute2() {
        if (cancelled) {
            errorCode = ErrorCode.serverAPIOperationCanceled
            markFinished()
            return
        }
        markStarted()
        when (type) {
            LibraryUsageType.GET_QUIZ_USAGE -> {
                CoroutineScope(Dispatchers.IO).launch { libraryQuizCoroutine(this@LibraryUsageFetchTask) }
            }
            else -> {
                CoroutineScope(Dispatchers.IO).launch { postQuizUsage() }
            }
        }
    }

    override fun cancel() {
        cancelled = true
    }

    companion object {
        @JvmStatic
        fun notifyFailure(task: LibraryUsageFetchTask, cause: Exception) {
            task.markFinished()
            task.listener?.onOperationFailed(task, cause)
        }
    }
}
