/*
 * Runs the library-usage GET for a LibraryUsageSyncTask and sends the outcome back to that task. A
 * non-2xx reply has three outcomes. If the task was cancelled, it fails with the cancel code. On
 * 401 or 403, while canProceed allows, the token is refreshed and this same function is rerun
 * through UsageCallback type 0. Any other status fails with the status-code error. A successful
 * body is stored in task.result before the listener is told the task finished. A null body or any
 * exception reports failure through LibraryUsageSyncTask.notifyFailure.
 */
package app.book

import app.permission3.LogLevel2 as LogLevel
import app.common.AppHelpers
import app.model.AppConfig
import app.permission3.ErrorCode
import app.permission3.LogLevel2

import timber.log.Timber

suspend fun FetchLibraryUsageCoroutine(task: LibraryUsageSyncTask) {
    try {
        val resp = task.remote.execGetLibraryUsage(task.alcSkuId)
        if (!resp.isSuccessful) {
            BaseApiTask.logResponseWithLevel(resp, LogLevel.DEVELOP)
            // Cancellation is checked before the status code, so a cancelled task never triggers a
            // token refresh.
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
                        task.refreshToken(UsageCallback(task, 0))
                        // Returning without marking the task finished leaves it open until the
                        // retried call reports an outcome.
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
                    BaseApiTask.logResponseWithLevel(resp, LogLevel.ERROR)
                    task.errorCode = ErrorCode.serverAPIOperationStatusCodeIsNot200
                    val errMsg = AppHelpers.buildResultEntityKey(LogLevel2.WARNING, task.errorCode!!)
                    LibraryUsageSyncTask.notifyFailure(task, Exception(errMsg))
                    return
                }
            }
        }
        try {
            // The !! turns a null body into an exception. The catch just below reports it as a
            // decode error.
            task.result = resp.body()!!
        } catch (e: Exception) {
            BaseApiTask.logResponseWithLevel(resp, LogLevel.ERROR)
            task.errorCode = ErrorCode.serverAPIOperationJsonDecodeError
            val errMsg = AppHelpers.buildResultEntityKey(LogLevel2.WARNING, task.errorCode!!)
            LibraryUsageSyncTask.notifyFailure(task, Exception(errMsg))
            return
        }
        task.markFinished()
        task.listener?.onOperationFinished(task)
    } catch (ex: Exception) {
        // Exceptions from the request itself are reported as client errors. The log entry names
        // task.usage and the library/usage endpoint.
        Timber.e(ex, BaseApiTask.describeFailedRequest(task.usage, "${AppConfig.apiBaseUrl}library/usage"))
        task.errorCode = ErrorCode.serverAPIOperationClientError
        val err = AppHelpers.buildResultEntityKey(LogLevel2.WARNING, task.errorCode!!)
        LibraryUsageSyncTask.notifyFailure(task, Exception(err))
    }

}
