/*
 * Downloads one file over HTTP and writes it to disk, and can also extract a ZIP archive into a
 * destination directory. It reports the result to an optional queue listener. execute2 checks for
 * an early cancel, marks the task started, and startRequest launches BookDataJob on an IO
 * coroutine. The companion functions make a blocking OkHttp call and store the Call on the task so
 * cancel() can abort it. They end with markFinished followed by onOperationFinished, or, through
 * reportError, onOperationFailed. The call, progress, successful and coroutineJob fields are
 * shared between the downloading thread and cancel(); once successful is set, cancel() does
 * nothing.
 */
package app.book

import android.net.Uri
import app.billing.OperationQueueManager
import app.common.AppHelpers
import widgets.IconButtonHost
import app.model.AppConfig
import app.model.Environment2
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.network.interceptor.LanbelixHttpLoggingInterceptor
import jp.co.valnerio.lanbelix.network.request.BookDataRemote
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.lingala.zip4j.ZipFile
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber
import java.io.BufferedInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

/**
 * Operation which downloads a file from the server to the destination URL. When a ZIP destination is given,
 * the downloaded archive is extracted to the destination URL.
 */
class ApiDownloadOperation(
    repository: Repository,
    internal val download: ApiDownloadEntity,
    listener: OperationQueueManager?,
    callback: ((Any) -> Unit)?,
) : BaseApiTask(repository, listener = listener, callback = callback) {
    /**
     * The companion functions set this before execute(), so cancel() can abort a request that is
     * still running; it is null until then.
     */
    private var call: Call? = null
    /**
     * Counts the bytes downloadFile has written so far, not a fraction of the total; getProgress
     * returns the raw count as a float.
     */
    private var progress: Int = 0
    /**
     * downloadFile sets this only after the body has been fully copied; downloadAndUnzip never
     * sets it.
     */
    private var successful = false
    private var coroutineJob: Job? = null
    internal val remote: BookDataRemote = BookDataRemote(repository)
    /**
     * No code in this file assigns it, so downloadFile runs its response handler on the download
     * thread by default.
     */
    private var directCallback: Boolean = true // true: invoke the response handler directly, false: invoke it on an IO coroutine
    /**
     * In the DEVELOP environment, full bodies are logged through LanbelixHttpLoggingInterceptor,
     * which builds and caches IconButtonHost's shared Moshi instance if none exists; in every
     * other environment logging is off.
     */
    private val loggingInterceptor: HttpLoggingInterceptor = if (AppConfig.currentEnvironment == Environment2.DEVELOP) {
        val lanbelixInterceptor = LanbelixHttpLoggingInterceptor(
            IconButtonHost.moshi ?: IconButtonHost.buildMoshi().apply { IconButtonHost.moshi = this },
            "s3RootPrivate"
        )
        HttpLoggingInterceptor(lanbelixInterceptor).apply {
            level = HttpLoggingInterceptor.Level.BODY
        }
    } else {
        HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.NONE
        }
    }

    override fun getProgress(): Float {
        return this.progress.toFloat()
    }

    /**
     * Cancels the running job and request, unless the download has already completed successfully.
     */
    override fun cancel() {
        // Once successful is true the file is already on disk, so a late cancel cannot turn a
        // finished download into a cancelled one.
        if (!successful) {
            this.cancelled = true
            // Cancelling the coroutine does not interrupt the blocking execute(); call.cancel()
            // does, by making it throw an IOException that the download functions map to
            // serverAPIOperationCanceled when its message is "Canceled" or "Socket closed".
            coroutineJob?.cancel(CancellationException("Canceled by user operation."))
            call?.cancel()
        }
    }

    /**
     * Deletes the downloaded file and, if one is set, the ZIP file.
     */
    override fun cleanup() {
        // filePath.path is asserted non-null, so a Uri without a path throws here.
        File(download.filePath.path!!).let {
            if (it.exists()) {
                it.delete()
            }
        }
        // The ZIP is deleted only when a ZIP destination was given.
        download.filePathZip?.let {
            File(it.path!!).let { file ->
                if (file.exists()) {
                    file.delete()
                }
            }
        }
    }

    override fun execute2() {
        // If cancel() ran before the queue started this task, the task finishes at once with the
        // canceled code, no request is made, and no listener callback fires.
        if (this.cancelled) {
            this.errorCode = ErrorCode.serverAPIOperationCanceled
            markFinished()
            return
        }

        markStarted()

        this.startRequest()
    }

    fun startRequest() {
        val headers: MutableMap<String, String> = mutableMapOf("Content-Type" to "application/json")
        // The course token is sent only in course or library mode; if nothing is stored, the empty
        // default is used.
        if (AppHelpers.isCourseOrLibraryMode()) {
            headers["X-LanbelixToken"] = dataStore.getString(RepositoryKvStore.DataKeys.CourseAccessToken, "")
        }
        // The job is kept so cancel() can stop it. The download runs on the IO dispatcher because
        // execute() blocks; BookDataJob asks book/data for the URL first.
        coroutineJob = CoroutineScope(Dispatchers.IO).launch {
            BookDataJob()
        }
    }

    /**
     * markFinished runs first, so the listener already sees a finished task when it is told of the
     * failure.
     */
    fun reportError(e: Exception) {
        markFinished()
        listener?.onOperationFailed(this, e)
    }

    companion object {
        /**
         * Downloads the file from the given URL and writes the result to file
         *
         * @param task the API Download operation task
         * @param downloadURL the URL to download from
         * @param destinationURL the URL of where to write the file if @destinationZipURL is null
         * @param destinationZipURL the URL to write the ZIP - can be null
         */
        fun downloadFile(task: ApiDownloadOperation, downloadURL: String, destinationURL: Uri, destinationZipURL: Uri?) {
            val request: Request = Request.Builder().url(downloadURL).get().build()

            // Both connect and read timeouts are 1,800,000 ms, which is 30 minutes.
            val client: OkHttpClient = OkHttpClient.Builder().addInterceptor(task.loggingInterceptor)
                .connectTimeout(1800000L, TimeUnit.MILLISECONDS)
                .readTimeout(1800000L, TimeUnit.MILLISECONDS).build()

            try {
                task.call = client.newCall(request)

                // execute() blocks the coroutine's IO thread; network failures and cancellation
                // come out as the exceptions handled below.
                val response: Response = task.call!!.execute()

                // use closes the response on every exit, including the early return for a failed
                // status.
                response.use {
                    // For a status outside 200–299, the failure key carries
                    // serverAPIOperationStatusCodeIsNot200 and nothing is written to disk.
                    if (!it.isSuccessful) {
                        BaseApiTask.logResponseError(it)
                        task.reportError(Exception(AppHelpers.buildResultEntityKey(
                            LogLevel2.WARNING, ErrorCode.serverAPIOperationStatusCodeIsNot200)))
                        return
                    }

                    // Save the file to disk
                    val file: File = File((destinationZipURL?.path ?: destinationURL.path)!!)
                    val os: OutputStream = FileOutputStream(file)

                    try {
                        val input: InputStream? = response.body?.byteStream()

                        // Track the progress data
                        val data: ByteArray = ByteArray(4096)
                        var total: Long = 0
                        val totalLength: Long = response.body!!.contentLength()
                        var count: Int?

                        while (true) {
                            // read returns -1 at end of stream, and a missing body gives null;
                            // both end the loop. For example, a 10,000-byte body is read as 4096,
                            // 4096 and 1808 bytes, so progress ends at 10000.
                            count = input?.read(data)
                            if (count == null || count == -1) {
                                break
                            }
                            total += count.toLong()

                            os.write(data, 0, count)
                            task.progress = total.toInt()
                        }

                        input?.close()
                    } finally {
                        // The output stream is closed even when a read throws, so the outer
                        // handlers get the exception with the file handle already released.
                        os.close()
                    }
                    // This is set once the body has been copied. From here on cancel() does
                    // nothing.
                    task.successful = it.isSuccessful
                    // A failed extraction only sets errorCode and the task still reports
                    // onOperationFinished, so listeners must check errorCode; the ZIP stays on
                    // disk for cleanup() to remove.
                    val responseHandler: (Response) -> Unit = {
                        if (destinationZipURL != null) {
                            try {
                                ZipFile(file).extractAll(destinationURL.path)
                            } catch (e: Exception) {
                                Timber.e(e, "destinationZipURL.path: %s, destinationURL.path: %s", destinationZipURL.path, destinationURL.path)
                                task.errorCode = ErrorCode.serverAPIOperationUnZipError
                            }
                        }
                        task.markFinished()
                        task.listener?.onOperationFinished(task)
                    }
                    if (task.directCallback) {
                        responseHandler.invoke(it)
                    } else {
                        // The handler does not read the response, so it can run after use has
                        // closed it.
                        CoroutineScope(Dispatchers.IO).launch {
                            responseHandler.invoke(response)
                        }
                    }
                }
            } catch (ex: FileNotFoundException) {
                Timber.w(ex, describeFailedUrl(downloadURL))
                // Mark the operation as complete with the status code that was returned
                task.errorCode = ErrorCode.ServerAPIOperationDownloadFailed
                task.reportError(Exception(AppHelpers.buildResultEntityKey(
                    LogLevel2.WARNING, task.errorCode!!)))
            } catch (ex: IOException) {
                // These are the messages OkHttp gives when a call is cancelled or its socket is
                // closed; any other IOException counts as a client error.
                when (ex.message) {
                    "Canceled", "Socket closed" -> {
                        // Cancelled by user
                        Timber.w(ex, describeFailedUrl(downloadURL))

                        task.errorCode = ErrorCode.serverAPIOperationCanceled
                    }
                    else -> {
                        Timber.e(ex, describeFailedUrl(downloadURL))

                        task.errorCode = ErrorCode.serverAPIOperationClientError
                    }
                }
                task.reportError(Exception(AppHelpers.buildResultEntityKey(
                    LogLevel2.WARNING, task.errorCode!!)))
            } catch (th: Throwable) {
                // Catching Throwable also turns Errors raised during the download into a reported
                // client-error failure instead of a crash of the coroutine.
                Timber.e(th, describeFailedUrl(downloadURL))

                task.errorCode = ErrorCode.serverAPIOperationClientError
                task.reportError(Exception(AppHelpers.buildResultEntityKey(
                    LogLevel2.WARNING, task.errorCode!!)))
            }
        }

        /**
         * Downloads the ZIP file from the given URL, writes it to file and extracts it
         *
         * @param task the API Download operation task
         * @param downloadURL the URL to download from
         * @param destinationURL the URL of where to extract the ZIP to
         * @param destinationZipURL the URL to write the ZIP
         */
        fun downloadAndUnzip(task: ApiDownloadOperation, downloadURL: String, destinationURL: Uri, destinationZipURL: Uri) {
            val request: Request = Request.Builder().url(downloadURL).get().build()

            // No timeouts are set here, so OkHttp's defaults apply, unlike the 30-minute limits in
            // downloadFile.
            val client: OkHttpClient = OkHttpClient.Builder().addInterceptor(task.loggingInterceptor).build()

            try {
                task.call = client.newCall(request)

                val response: Response = task.call!!.execute()

                response.use {
                    if (!it.isSuccessful) {
                        BaseApiTask.logResponseError(it)
                        task.errorCode = ErrorCode.serverAPIOperationStatusCodeIsNot200
                        task.reportError(Exception(AppHelpers.buildResultEntityKey(
                            LogLevel2.WARNING, task.errorCode!!)))
                        return
                    }
                    // Check whether need to create directory or not
                    val defaultFilePath = File((destinationZipURL.path ?: destinationURL.path)!!)
                    try {
                        val defaultDirectoryPath = defaultFilePath.parentFile
                        // Creating the parent directories first keeps FileOutputStream from
                        // failing with FileNotFoundException.
                        defaultDirectoryPath?.mkdirs()
                        defaultFilePath.let { fileNotNull ->
                            it.body?.byteStream()?.let { inputStream ->
                                val bufferedInputStream: BufferedInputStream =
                                    inputStream as? BufferedInputStream ?: inputStream.buffered()
                                // Nested use blocks close the input and the buffered output even
                                // when copyTo throws; the copy uses an 8 KiB buffer.
                                bufferedInputStream.use { inputStreamNotNull ->
                                    val os = FileOutputStream(fileNotNull)
                                    os.buffered().use { outputStream ->
                                        inputStreamNotNull.copyTo(outputStream, 8 * 1024)
                                    }
                                }
                            }
                        }
                    } catch (ex: IOException) {
                        // A write failure is only logged, and extraction then runs on whatever was
                        // written.
                        Timber.e(ex, "destinationZipURL.path: %s", destinationZipURL.path ?: destinationURL.path)
                    }

                    // Extract file
                    try {
                        val zip = ZipFile(File(destinationZipURL.path))
                        zip.extractAll(destinationURL.path)
                    } catch (e: Exception) {
                        Timber.e(e, "destinationZipURL.path: %s, destinationURL.path: %s", destinationZipURL.path, destinationURL.path)
                        // As in downloadFile, an extraction failure still finishes with
                        // onOperationFinished, so callers must check errorCode.
                        task.errorCode = ErrorCode.serverAPIOperationUnZipError
                    }

                    // ZIPファイルを削除
                    if (File(destinationZipURL.path!!).exists()) {
                        File(destinationZipURL.path!!).delete()
                    }

                    task.markFinished()
                    task.listener?.onOperationFinished(task)
                }
            } catch (ex: IOException) {
                // FileNotFoundException is an IOException and has no case of its own here, so it
                // is reported as a client error or a cancel, depending on its message.
                when (ex.message) {
                    "Canceled", "Socket closed" -> {
                        // Cancelled by user
                        Timber.w(ex, describeFailedUrl(downloadURL))

                        task.errorCode = ErrorCode.serverAPIOperationCanceled
                        task.reportError(Exception(AppHelpers.buildResultEntityKey(
                            LogLevel2.WARNING, task.errorCode!!)))
                    }
                    else -> {
                        Timber.e(ex, describeFailedUrl(downloadURL))

                        task.errorCode = ErrorCode.serverAPIOperationClientError
                        task.reportError(Exception(AppHelpers.buildResultEntityKey(
                            LogLevel2.WARNING, task.errorCode!!)))
                    }
                }
            } catch (ex: Exception) {
                Timber.e(ex, describeFailedUrl(downloadURL))

                task.errorCode = ErrorCode.serverAPIOperationClientError
                task.reportError(Exception(AppHelpers.buildResultEntityKey(
                    LogLevel2.WARNING, task.errorCode!!)))
            }
        }
    }
}
