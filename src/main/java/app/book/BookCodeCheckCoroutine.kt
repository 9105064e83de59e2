/*
 * Runs the book code check request for an ApplyCodeTask and settles the task. On success it either
 * parses the body into bookCodeData or discards it, then reports finished. Each failure sets its
 * own errorCode, marks the task finished and reports failure to the listener. Every path calls
 * markFinished before the listener, so the completion callback runs ahead of the listener
 * notification.
 */
package app.book

import app.permission3.LogLevel2 as LogLevel
import app.common.AppHelpers
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as Severity
import java.io.EOFException
import app.requests.ApplyCodeTask
import jp.co.valnerio.lanbelix.network.request.BookCodeData
import timber.log.Timber

suspend fun BookCodeCheckCoroutine(evalJsonTask: ApplyCodeTask) {
    try {
        // make API call
        val response = evalJsonTask.bookDataRemote.execBookCodeCheck(evalJsonTask.apiCodeRequest)
        if (!response.isSuccessful) {
            BaseApiTask.logResponseWithLevel(response, LogLevel.ERROR)
            evalJsonTask.errorCode = ErrorCode.serverAPIOperationStatusCodeIsNot200
            val resultEntity = AppHelpers.buildResultEntityKey(Severity.WARNING, evalJsonTask.errorCode!!)
            evalJsonTask.markFinished()
            evalJsonTask.listener?.onOperationFailed(evalJsonTask, Exception(resultEntity))
            return
        }
        // Body handling has its own catch, so a failure while building BookCodeData is reported as
        // a decode error. It does not fall through to the outer noNetworking branch.
        try {
            if (evalJsonTask.shouldParse) {
                evalJsonTask.bookCodeData = BookCodeData(response.body()?.byteStream())
            } else {
                // When parsing is not wanted, the body is closed so the underlying connection is
                // released.
                response.body()?.close()
            }
        } catch (exception: Exception) {
            Timber.e(exception)
            evalJsonTask.errorCode = ErrorCode.serverAPIOperationJsonDecodeError
            val resultEntity = AppHelpers.buildResultEntityKey(Severity.WARNING, evalJsonTask.errorCode!!)
            evalJsonTask.markFinished()
            evalJsonTask.listener?.onOperationFailed(evalJsonTask, Exception(resultEntity))
            return
        }
        evalJsonTask.markFinished()
        evalJsonTask.listener?.onOperationFinished(evalJsonTask)
    } catch (exception: EOFException) {
        val message = BaseApiTask.describeFailedRequest(
            evalJsonTask.apiCodeRequest,
            AppHelpers.getApiBaseUrl() + "/book/code/check"
        )
        Timber.e(exception, message)
        evalJsonTask.errorCode = ErrorCode.serverAPIOperationJsonDecodeError
        val resultEntity = AppHelpers.buildResultEntityKey(Severity.WARNING, evalJsonTask.errorCode!!)
        evalJsonTask.markFinished()
        evalJsonTask.listener?.onOperationFailed(evalJsonTask, Exception(resultEntity))
    } catch (exception: Exception) {
        val message = BaseApiTask.describeFailedRequest(
            evalJsonTask.apiCodeRequest,
            AppHelpers.getApiBaseUrl() + "/book/code/check"
        )
        Timber.e(exception, message)
        evalJsonTask.errorCode = ErrorCode.noNetworking
        val resultEntity = AppHelpers.buildResultEntityKey(Severity.WARNING, evalJsonTask.errorCode!!)
        evalJsonTask.markFinished()
        evalJsonTask.listener?.onOperationFailed(evalJsonTask, Exception(resultEntity))
    }
}
