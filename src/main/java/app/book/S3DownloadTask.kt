/*
 * Downloads an object from the entity's URL with a client built for each task. The result goes
 * either to a file through DownloadFileCoroutine or into the data byte array. execute2 checks
 * cancelled once before starting, then runs the request on an IO coroutine. Each in-memory outcome
 * marks the task finished, which fires the completion callback, and failures also set errorCode.
 * cleanup deletes the destination file if it exists.
 */
package app.book

import app.common.AppHelpers
import app.model.AppConfig
import app.model.Environment2
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as Severity
import jp.co.valnerio.lanbelix.domain.entity.S3DownloadEntity
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.network.interceptor.LanbelixHttpLoggingInterceptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import java.io.File
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import timber.log.Timber
import widgets.IconButtonHost

class S3DownloadTask(
    repo: Repository,
    val entity: S3DownloadEntity,
    callback: ((BaseApiTask) -> Unit)?
) : BaseApiTask(repo, null, callback) {

    /**
     * 60 * 1000 = 60000 ms, applied only as the connect timeout; read and write timeouts keep the
     * builder defaults.
     */
    private val timeoutMillis = 60 * 1000
    var data: ByteArray? = null

    /**
     * Only sets the flag; a running request is not interrupted. In this class the flag is read
     * when execute2 starts and when choosing the code for a failed response.
     */
    override fun cancel() {
        cancelled = true
    }

    override fun cleanup() {
        // destinationUrl must have a path; a null path throws here.
        val file = File(entity.destinationUrl.path!!)
        if (file.exists()) {
            file.delete()
        }
    }

    override fun execute2() {
        if (cancelled) {
            errorCode = ErrorCode.serverAPIOperationCanceled
            markFinished()
            return
        }
        markStarted()
        val url = entity.downloadUrl.toString()
        // OkHttpClient
        val interceptor = if (AppConfig.currentEnvironment == Environment2.DEVELOP) {
            // shared instance is created once and cached
            val formatter = IconButtonHost.moshi ?: IconButtonHost.buildMoshi().apply { IconButtonHost.moshi = this }
            // Develop builds log full bodies through the shared formatter. Other environments add
            // an interceptor at level NONE, which logs nothing.
            HttpLoggingInterceptor(LanbelixHttpLoggingInterceptor(formatter, "s3Root")).apply {
                level = HttpLoggingInterceptor.Level.BODY
            }
        } else {
            HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.NONE
            }
        }
        val client = OkHttpClient.Builder()
            .addInterceptor(interceptor)
            .connectTimeout(timeoutMillis.toLong(), TimeUnit.MILLISECONDS)
            .build()
        if (entity.saveFile) {
            CoroutineScope(Dispatchers.IO).launch {
                DownloadFileCoroutine(client, this@S3DownloadTask, url)
            }
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val request = Request.Builder().url(url).get().build()
                    val call = client.newCall(request)
                    val response = call.execute()
                    // use closes the response on both the success and failure branches.
                    response.use { r ->
                        if (r.isSuccessful) {
                            // response body
                            val body = r.body?.bytes()!!
                            // bytes() reads the whole body into memory. A null body throws at !!
                            // and is handled by the catch below as a decode error.
                            data = body
                            markFinished()
                            listener?.onOperationFinished(this@S3DownloadTask)
                        } else {
                            logResponseError(r)
                            // A cancel that arrived while the request ran turns a non-2xx result
                            // into the S3 canceled code.
                            errorCode = if (cancelled) {
                                ErrorCode.serverS3OperationCanceled
                            } else {
                                ErrorCode.serverS3OperationStatusCodeIsNot200
                            }
                            markFinished()
                            listener?.onOperationFailed(this@S3DownloadTask, null)

                        }
                    }
                } catch (e: Exception) {
                    val message = describeFailedUrl(url)
                    // Cancellations and timeouts are logged at debug level. Every exception still
                    // reports serverAPIOperationJsonDecodeError.
                    if (e is CancellationException || e is SocketTimeoutException) {
                        Timber.d(e, message)
                    } else {
                        Timber.e(e, message)
                    }
                    errorCode = ErrorCode.serverAPIOperationJsonDecodeError
                    val resultEntity = AppHelpers.buildResultEntityKey(Severity.WARNING, errorCode!!)
                    markFinished()
                    listener?.onOperationFailed(this@S3DownloadTask, Exception(resultEntity))
                }
            }
        }
    }

    companion object {
        /**
         * Marks the task finished before passing the given cause to the listener, the same order
         * execute2 uses.
         */
        fun notifyFailure(task: S3DownloadTask, cause: Exception?) {
            task.markFinished()
            task.listener?.onOperationFailed(task, cause)
        }
    }
}
