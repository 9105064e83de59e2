/*
 * Asks the server for the mark-sheet result for the operation's ids, then finishes the operation
 * and notifies its listener. Only the response status decides the outcome; the body is never read.
 * A failed status is logged at ERROR level and gets serverAPIOperationStatusCodeIsNot200, and any
 * exception gets serverAPIOperationClientError. On both failure paths, markFinished runs before
 * onOperationFailed.
 */
package app.book

import app.permission3.LogLevel2 as LogLevel
import app.common.AppHelpers
import app.model.AppConfig
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import retrofit2.Response
import timber.log.Timber

suspend fun fetchMarkSheetResult(operation: ApiSuccessResponse) {
    try {
        val request: Response<*> = operation.remote.execMarkSheetResult(operation.ids)
        if (!request.isSuccessful) {
            BaseApiTask.logResponseWithLevel(request, LogLevel.ERROR)
            operation.errorCode = ErrorCode.serverAPIOperationStatusCodeIsNot200
            operation.markFinished()
            operation.listener?.onOperationFailed(
                operation,
                Exception(
                    AppHelpers.buildResultEntityKey(
                        LogLevel2.WARNING,
                        operation.errorCode!!
                    )
                )
            )
            return
        }

        operation.markFinished()
        operation.listener?.onOperationFinished(operation)
    } catch (ex: Exception) {
        // The logged URL, built from apiBaseUrl and "marksheet-result" with the ids, is used for
        // the log only; the request itself goes through remote.
        Timber.e(
            ex,
            BaseApiTask.describeFailedRequestWithBody(AppConfig.apiBaseUrl + "marksheet-result", operation.ids)
        )

        operation.errorCode = ErrorCode.serverAPIOperationClientError
        operation.markFinished()
        operation.listener?.onOperationFailed(
            operation,
            Exception(
                AppHelpers.buildResultEntityKey(
                    LogLevel2.WARNING,
                    operation.errorCode!!
                )
            )
        )
    }
}
