package app.book

import app.permission3.ErrorCode

import jp.co.valnerio.lanbelix.domain.entity.LibraryUsageEntity
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.network.request.LibraryRemote

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LibraryUsageFetchTask(
    repository: Repository,
    val type: LibraryUsageType,
    val usages: List<LibraryUsageEntity>? = null,
    val alcSkuId: String,
    val lastUse: String = "",
    listener: ((Any?) -> Unit)?
) : BaseApiTask(repository, null, listener) {

    val remote = LibraryRemote(repository)
    var results: List<LibraryUsageEntity> = listOf()

    /**
     * A task cancelled before it starts is marked finished without being started, and its listener
     * is not called.
     */
    override fun execute() {
        if (cancelled) {
            errorCode = ErrorCode.serverAPIOperationCanceled
            markFinished()
            return
        }
        markStarted()
        // QUIZ fetches, and every other type posts. Each call starts a new coroutine on the IO
        // dispatcher, outside any shared scope.
        when (type) {
            LibraryUsageType.QUIZ -> {
                CoroutineScope(Dispatchers.IO).launch { LibraryQuizCoroutine(this@LibraryUsageFetchTask) }
            }
            else -> {
                CoroutineScope(Dispatchers.IO).launch { PostQuizUsage(this@LibraryUsageFetchTask) }
            }
        }
    }

    override fun cancel() {
        // This only sets the flag. A coroutine that is already running is not cancelled.
        cancelled = true
    }

    companion object {
        @JvmStatic
        fun notifyFailure(task: LibraryUsageFetchTask, cause: Exception) {
            // The task is marked finished before the listener hears of the failure.
            task.markFinished()
            task.listener?.onOperationFailed(task, cause)
        }
    }
}
