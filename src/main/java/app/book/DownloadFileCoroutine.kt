/*
 * Downloads a URL with a blocking OkHttp GET inside a suspend function and writes the whole body
 * to the path of the task entity's destination. On success the S3DownloadTask is marked finished
 * and its listener is told. A non-2xx status or any thrown exception cleans up the task, sets its
 * error code and reports through S3DownloadTask.notifyFailure.
 */
package app.book

import app.common.AppHelpers
import app.permission3.ErrorCode
import app.permission3.LogLevel2

import java.io.File
import java.io.FileOutputStream
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException

import okhttp3.OkHttpClient
import okhttp3.Request

import timber.log.Timber

suspend fun DownloadFileCoroutine(
    client: OkHttpClient,
    task: S3DownloadTask,
    url: String
) {
    try {
        val request = Request.Builder().apply {
            this.url(url)
            this.get()
        }.build()
        val response = client.newCall(request).execute()
        response.use {
            if (!response.isSuccessful) {
                BaseApiTask.logResponseError(response)
                // A cancelled task gets the cancel code instead of the status code, even though
                // the request completed.
                task.errorCode = if (task.cancelled)
                    ErrorCode.serverS3OperationCanceled
                else
                    ErrorCode.serverS3OperationStatusCodeIsNot200
                task.cleanup()
                S3DownloadTask.notifyFailure(task, null)
                return
            }
            val destination = File(task.entity.destinationUrl.path!!)
            // The body is read fully into memory. A null body writes no file but still counts as
            // finished.
            response.body?.bytes()?.let {
                FileOutputStream(destination).use { stream -> stream.write(it) }
            }
            task.markFinished()
            task.listener?.onOperationFinished(task)
        }
    } catch (ex: Exception) {
        val message = BaseApiTask.describeFailedUrl(url)
        // Timeouts and cancellations are logged as warnings and other exceptions as errors. After
        // that, every exception ends the same way.
        if (ex is CancellationException || ex is SocketTimeoutException) {
            Timber.w(ex, message)
        } else {
            Timber.e(ex, message)
        }
        task.cleanup()
        task.errorCode = ErrorCode.serverAPIOperationJsonDecodeError
        val err = AppHelpers.buildResultEntityKey(LogLevel2.WARNING, task.errorCode!!)
        S3DownloadTask.notifyFailure(task, Exception(err))
    }
}
