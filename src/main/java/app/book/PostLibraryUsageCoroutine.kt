/*
 * Posts task.usage through the task's LibraryRemote and reports the outcome to the listener of the
 * LibraryUsageSyncTask. Unlike the fetch, it reads no response body, so any 2xx status finishes
 * the task. Failed statuses are handled in the same order as the fetch. Cancellation comes first.
 * Next, 401 or 403 refreshes the token and reruns this function through UsageCallback type 1 while
 * canProceed allows. Anything else fails with the status-code error.
 */
package app.book

import app.permission3.LogLevel2 as LogLevel
import app.common.AppHelpers
import app.model.AppConfig
import app.permission3.ErrorCode
import app.permission3.LogLevel2

import timber.log.Timber

suspend fun PostLibraryUsageCoroutine(task: LibraryUsageSyncTask) {
    try {
        // A null usage throws here and lands in the outer catch as a client error.
        val resp = task.remote.execPostLibraryUsage(task.usage!!)
        if (!resp.isSuccessful) {
            BaseApiTask.logResponseWithLevel(resp, LogLevel.DEVELOP)
            when {
                task.cancelled -> {
                    task.errorCode = ErrorCode.serverAPIOperationCanceled
                    val errMsg = AppHelpers.buildResultEntityKey(LogLevel2.NOTICE, task.errorCode!!)
                    LibraryUsageSyncTask.notifyFailure(task, Exception(errMsg))
                    return
                }

                resp.code() == 401 || resp.code() == 403 -> {
                    if (task.canProceed()) {
                        // Unauthorized: refresh the token and retry the request.
                        task.refreshToken(UsageCallback(task, 1))
                        // The task stays unfinished until the retried post reports an outcome.
                        return
                    } else {
                        BaseApiTask.logResponseWithLevel(resp, LogLevel.ERROR)
                        task.errorCode = ErrorCode.serverAPIOperationStatusCodeIsNot200
                        val errMsg = AppHelpers.buildResultEntityKey(LogLevel2.WARNING, task.errorCode!!)
                        LibraryUsageSyncTask.notifyFailure(task, Exception(errMsg))
                        return

                    }
                }

                else -> {
                    // Failed responses are logged twice: at develop level above and at error level
                    // here.
                    BaseApiTask.logResponseWithLevel(resp, LogLevel.ERROR)
                    task.errorCode = ErrorCode.serverAPIOperationStatusCodeIsNot200
                    val errMsg = AppHelpers.buildResultEntityKey(LogLevel2.WARNING, task.errorCode!!)
                    LibraryUsageSyncTask.notifyFailure(task, Exception(errMsg))
                    return
                }
            }
        }
        task.markFinished()
        task.listener?.onOperationFinished(task)
    } catch (ex: Exception) {
        Timber.e(ex, BaseApiTask.describeFailedRequest(task.usage, "${AppConfig.apiBaseUrl}library/usage"))
        task.errorCode = ErrorCode.serverAPIOperationClientError
        val err = AppHelpers.buildResultEntityKey(LogLevel2.WARNING, task.errorCode!!)
        LibraryUsageSyncTask.notifyFailure(task, Exception(err))
    }
}
