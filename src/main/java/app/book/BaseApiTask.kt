/*
 * Provides the shared lifecycle for network tasks: subclasses implement execute2 and cancel, set
 * the flags through markStarted and markFinished, and report to the optional OperationQueueManager
 * listener and the completion callback. The token, key-value and course stores are pulled from
 * Hilt entry points when a task is constructed. refreshToken renews the course access token on an
 * IO coroutine and resumes the caller through onRefreshed, and canProceed allows only one such
 * attempt. Companion helpers build failure log messages and log unsuccessful responses through
 * Timber.
 */
package app.book

import app.permission3.LogLevel2 as LogLevel
import app.billing.OperationQueueManager
import app.common.AppHelpers
import app.common.ResourceStrings
import app.model.AppConfig
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as Severity
import course.CourseStore
import course.CourseStoreImpl
import dagger.hilt.EntryPoints
import di.AccessTokenStoreEntryPoint
import di.CourseStoreEntryPoint
import di.KvDataStoreEntryPoint
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.model.network.retrofit.loadResponseNotSuccessMessage
import jp.co.valnerio.lanbelix.network.request.AuthRemote
import jp.co.valnerio.lanbelix.network.request.RefreshTokenData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Response
import store.AccessTokenStore
import store.AccessTokenStoreImpl
import store.KvDataStore
import timber.log.Timber
import java.io.IOException
import java.util.ArrayList

abstract class BaseApiTask(
    repo: Repository,
    val listener: OperationQueueManager?,
    private val callback: ((BaseApiTask) -> Unit)?
) {
    /**
     * In this class markStarted and markFinished only ever set these flags to true.
     */
    var started = false
    var finished = false
    var cancelled = false
    var errorCode: ErrorCode? = null
    /**
     * Counts calls to refreshToken; canProceed treats any nonzero value as the single refresh
     * already used.
     */
    var refreshAttempts = 0
    protected val authRemote = AuthRemote(repo)
    /**
     * Resolved from the application context while the task is constructed, so that context must
     * exist before any task is created.
     */
    protected val accessTokenStore: AccessTokenStore =
        EntryPoints.get(ResourceStrings.applicationContext(), AccessTokenStoreEntryPoint::class.java)
            .accessTokenStore()
    protected val dataStore: KvDataStore =
        EntryPoints.get(ResourceStrings.applicationContext(), KvDataStoreEntryPoint::class.java)
            .kvDataStore()
    protected val courseStore: CourseStore =
        EntryPoints.get(ResourceStrings.applicationContext(), CourseStoreEntryPoint::class.java)
            .courseStore()

    /**
     * Allows a refresh only in course or library mode and only before the first attempt:
     * refreshAttempts 0 gives true, 1 gives false.
     */
    fun canProceed(): Boolean {
        if (!AppHelpers.isCourseOrLibraryMode()) {
            return false
        }
        return refreshAttempts == 0
    }

    abstract fun cancel()

    open fun getProgress(): Float = 0f

    open fun cleanup() {}

    fun markStarted() {
        if (!started) {
            started = true
        }
    }

    fun markFinished() {
        if (!finished) {
            finished = true
        }
        // The callback fires on every call, even when finished was already true, so calling
        // markFinished twice notifies twice.
        callback?.invoke(this)
    }

    /**
     * Reads the stored refresh token, with an empty string if none is stored, and posts it on an
     * IO coroutine. On success it saves the new access token and calls onRefreshed on that IO
     * thread. Each failure sets errorCode, finishes the task and notifies the listener instead.
     */
    fun refreshToken(onRefreshed: () -> Unit) {
        // Incremented before the request starts, so canProceed already returns false while this
        // refresh is in flight.
        refreshAttempts++
        val refreshToken = (courseStore as CourseStoreImpl).kvStore
            .getString(RepositoryKvStore.DataKeys.CourseRefreshToken, "")
        val requestBody = RefreshTokenData(refreshToken)
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = authRemote.execAuthTokenRefresh(requestBody)
                if (!response.isSuccessful) {
                    logResponseWithLevel(response, LogLevel.ERROR)
                    errorCode = ErrorCode.serverAPIOperationStatusCodeIsNot200
                    val resultEntity = AppHelpers.buildResultEntityKey(Severity.WARNING, errorCode!!)
                    markFinished()
                    listener?.onOperationFailed(this@BaseApiTask, Exception(resultEntity))
                    return@launch
                }
                // A successful status with a missing body or accessToken is reported as a JSON
                // parse failure.
                val accessToken = response.body()?.accessToken
                if (accessToken == null) {
                    errorCode = ErrorCode.failedToParseJson
                    val resultEntity = AppHelpers.buildResultEntityKey(Severity.WARNING, errorCode!!)
                    markFinished()
                    listener?.onOperationFailed(this@BaseApiTask, Exception(resultEntity))
                    return@launch
                }
                (accessTokenStore as AccessTokenStoreImpl).kvStore.setString(
                    accessToken.toString(),
                    RepositoryKvStore.DataKeys.CourseAccessToken
                )
                delay(250)
                onRefreshed()
            } catch (exception: Exception) {
                val message = describeFailedRequest(
                    requestBody,
                    AppConfig.apiBaseUrl + "course-auth/renew-token"
                )
                Timber.e(exception, message)
                errorCode = ErrorCode.serverAPIOperationClientError
                val resultEntity = AppHelpers.buildResultEntityKey(Severity.WARNING, errorCode!!)
                markFinished()
                listener?.onOperationFailed(this@BaseApiTask, Exception(resultEntity))
            }
        }
    }

    abstract fun execute2()

    companion object {
        // trimIndent drops the blank first and last lines, leaving three lines; requestBody
        // appears through its toString.
        fun describeFailedRequest(requestBody: Any?, url: String): String =
            """
Response was not received.
Request URL: $url
Request body: $requestBody
        """.trimIndent()

        fun describeFailedUrl(url: String): String =
            """
Response was not received.
Request URL: $url
        """.trimIndent()

        fun describeFailedRequestWithBody(url: String, requestBody: ArrayList<*>): String =
            """
Response was not received.
Request URL: $url
Request body: [${requestBody.joinToString(", ", transform = ToStringMapper)}]
        """.trimIndent()

        fun logResponseError(response: Response) {
            val message = response.loadResponseNotSuccessMessage()
            Timber.e(IOException(message))
        }

        // Picks the Timber priority by enum ordinal: 0 debug, 1 info, 2 warning, 3 error; any
        // other ordinal logs nothing.
        fun logResponseWithLevel(response: retrofit2.Response<*>, level: LogLevel) {
            val message = response.loadResponseNotSuccessMessage()
            when (level.ordinal) {
                0 -> Timber.d(IOException(message))
                1 -> Timber.i(IOException(message))
                2 -> Timber.w(IOException(message))
                3 -> Timber.e(IOException(message))
            }
        }

    }
}
