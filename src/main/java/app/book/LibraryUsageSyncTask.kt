/*
 * Defines a BaseApiTask that exchanges library usage through LibraryRemote. GET_USAGE launches
 * FetchLibraryUsageCoroutine and any other mode launches PostLibraryUsageCoroutine, each on the IO
 * dispatcher with this task passed in. Those coroutines read alcSkuId or usage and write result
 * and errorCode. They end by marking the task finished and calling the listener, either directly
 * or through notifyFailure.
 */
package app.book

import app.api.CallableDescriptor
import app.permission3.ErrorCode

import jp.co.valnerio.lanbelix.domain.entity.LibraryUsageEntity
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.network.request.LibraryRemote

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LibraryUsageSyncTask(
    repository: Repository,
    val mode: CallableDescriptor,
    val usage: LibraryUsageEntity? = null,
    val alcSkuId: String = "",
    callback: ((Any?) -> Any?)?
) : BaseApiTask(repository, null, callback?.let { c -> { task: BaseApiTask -> c(task); Unit } }) {

    val remote = LibraryRemote(repository)
    // Filled only by a successful GET. It stays empty after a post or a failure.
    var result: List<LibraryUsageEntity> = listOf()

    override fun execute2() {
        if (cancelled) {
            errorCode = ErrorCode.serverAPIOperationCanceled
            markFinished()
            return
        }
        markStarted()
        when (mode) {
            CallableDescriptor.GET_USAGE -> {
                CoroutineScope(Dispatchers.IO).launch { FetchLibraryUsageCoroutine(this@LibraryUsageSyncTask) }
            }
            else -> {
                CoroutineScope(Dispatchers.IO).launch { PostLibraryUsageCoroutine(this@LibraryUsageSyncTask) }
            }
        }
    }

    override fun cancel() {
        cancelled = true
    }

    companion object {
        @JvmStatic
        fun notifyFailure(task: LibraryUsageSyncTask, cause: Exception?) {
            task.markFinished()
            task.listener?.onOperationFailed(task, cause)
        }
    }
}
