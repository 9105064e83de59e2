/*
 * Posts the task's quiz usage records to the server and reports the result through the task:
 * success marks it finished and notifies the listener, and each failure sets errorCode and calls
 * notifyFailure. A 401 or 403 with canProceed() true refreshes the token and reruns execute2()
 * instead of failing.
 */
package app.book

import app.permission3.LogLevel2 as ResponseLogLevel
import app.book.BaseApiTask.Companion.describeFailedRequest
import app.book.BaseApiTask.Companion.logResponseWithLevel
import app.common.AppHelpers
import app.model.AppConfig
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import timber.log.Timber

suspend fun LibraryUsageFetchTask.postQuizUsage() {
    try {
        // usages!! throws on null usages; the catch below turns that into a client-error failure.
        val response = remote.execPostLibraryQuiz(usages!!)
        if (response.isSuccessful) {
            markFinished()
            listener?.onOperationFinished(this)
        } else {
            logResponseWithLevel(response, ResponseLogLevel.DEVELOP)
            // Cancellation is checked only after a failed response, so a successful post still
            // finishes.
            if (cancelled) {
                errorCode = ErrorCode.serverAPIOperationCanceled
                LibraryUsageFetchTask.notifyFailure(this, Exception(AppHelpers.buildResultEntityKey(LogLevel2.NOTICE, errorCode!!)));
                return;
            }

            if ((response.code() == 401 || response.code() == 403) && canProceed()) {
                refreshToken { execute2() }
            } else {
                logResponseWithLevel(response, ResponseLogLevel.ERROR)
                errorCode = ErrorCode.serverAPIOperationStatusCodeIsNot200
                LibraryUsageFetchTask.notifyFailure(this, Exception(AppHelpers.buildResultEntityKey(
                    LogLevel2.WARNING,
                    errorCode!!)));
            }
        }
    }catch (e: Exception) {
        Timber.e(e, describeFailedRequest(usages, AppConfig.apiBaseUrl + "library/quizusage"))
        errorCode = ErrorCode.serverAPIOperationClientError
        LibraryUsageFetchTask.notifyFailure(this, Exception(AppHelpers.buildResultEntityKey(
            LogLevel2.WARNING,
            errorCode!!)))
    }
}
