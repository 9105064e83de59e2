/*
 * Fetches book data and downloads the file its response points to, working on the remote, download
 * and errorCode of ApiDownloadOperation. The course-or-library mode picks the endpoint. A
 * successful response is either downloaded and unzipped or downloaded as-is. A 401 or 403 may
 * refresh the token and rerun execute2, and every other failure sets errorCode and goes through
 * reportError.
 */
package app.book

import app.permission3.LogLevel2
import app.common.AppHelpers
import app.model.AppConfig
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as ErrorLevel
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import timber.log.Timber

suspend fun ApiDownloadOperation.BookDataJob() {
    try {
        // The same mode check is repeated in the catch block to build the logged URL, so both
        // places must change together.
        val resp =
            if (AppHelpers.isCourseOrLibraryMode()) {
                remote.execCourseData(download.request)
            } else {
                remote.execBookData(download.request)
            }
        if (resp.isSuccessful) {
            Timber.tag("execBookData success code")
            Timber.d(resp.code().toString())
            val filePathZip = download.filePathZip
            // A successful response with no body throws here, and the catch below reports it with
            // the decode-error code.
            val data = resp.body()!!
            if (filePathZip != null) {
                ApiDownloadOperation.downloadAndUnzip(this, "${data.url}", download.filePath, filePathZip)
            } else {
                // A file that is not an archive is written straight to filePath (downloadFile would unzip a
                // file written to a fourth path).
                ApiDownloadOperation.downloadFile(this, "${data.url}", download.filePath, null)
            }
        } else {
            BaseApiTask.logResponseWithLevel(resp, LogLevel2.DEVELOP)

            // Only auth failures are retried: refreshToken runs execute2 again, and canProceed()
            // decides whether another attempt is allowed.
            if ((resp.code() == 401 || resp.code() == 403) && canProceed()) {
                refreshToken { execute2() }
            } else {
                BaseApiTask.logResponseWithLevel(resp, LogLevel2.ERROR)
                errorCode = ErrorCode.serverAPIOperationStatusCodeIsNot200
                val exception = Exception(
                    AppHelpers.buildResultEntityKey(ErrorLevel.WARNING, errorCode!!)
                )
                reportError(exception)
            }
        }
    } catch (e: Exception) {
        val apiPath =
            if (AppHelpers.isCourseOrLibraryMode()) {
                "${AppConfig.apiBaseUrl}course/book/data"
            } else {
                "${AppHelpers.getApiBaseUrl()}/book/data"
            }
        val errorMessage = BaseApiTask.describeFailedRequest(download.request, apiPath)
        // Cancellation and timeouts are logged as warnings and anything else as an error, but all
        // of them end with the same error code.
        if (e is CancellationException || e is SocketTimeoutException) {
            Timber.w(e, errorMessage)
        } else {
            Timber.e(e, errorMessage)
        }
        errorCode = ErrorCode.serverAPIOperationJsonDecodeError
        val exception =
            Exception(AppHelpers.buildResultEntityKey(ErrorLevel.WARNING, errorCode!!))
        reportError(exception)
    }
}
