package app.error

import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.Fragment
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import dialog.ErrorDialogBuilder
import retrofit2.HttpException
import timber.log.Timber
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * The message of an app error: "ResultEntity_", the level id, "_", the code value (the same key as
 * AppHelpers.buildResultEntityKey). Anything may follow after another "_".
 */
fun errorMessage(level: LogLevel2, code: ErrorCode): String = "ResultEntity_" + level.id + "_" + code.value

/**
 * Reads the level and code back out of an error, and shows the error dialog for it.
 */
object ErrorReporter {

    // "ResultEntity_<level>_<code>..." or "<LEVEL>_<code>..." with names.
    private fun parts(e: Throwable): List<String> {
        val parts = (e.message ?: "").split("_")
        return if (parts.firstOrNull() == "ResultEntity") parts.drop(1) else parts
    }

    /** An error that carries no level is taken as one that stopped the work. */
    @JvmStatic
    fun logLevelOf(e: Throwable): LogLevel2 {
        val part = parts(e).getOrNull(0) ?: return LogLevel2.DANGER
        return LogLevel2.entries.firstOrNull { it.id.toString() == part || it.name == part } ?: LogLevel2.DANGER
    }

    /** An error that carries no code gets one from its kind (network, timeout, HTTP status). */
    @JvmStatic
    fun errorCodeOf(e: Throwable): ErrorCode {
        val part = parts(e).getOrNull(1)
        ErrorCode.entries.firstOrNull { it.code.toString() == part || it.name == part }?.let { return it }
        return when (e) {
            is UnknownHostException, is ConnectException -> ErrorCode.NO_CONNECTION
            is SocketTimeoutException -> ErrorCode.TIMEOUT
            is HttpException -> when (e.code()) {
                401, 403 -> ErrorCode.UNAUTHORIZED
                404 -> ErrorCode.NOT_FOUND
                426 -> ErrorCode.UPDATE_REQUIRED
                503 -> ErrorCode.MAINTENANCE
                else -> if (e.code() >= 500) ErrorCode.SERVER_ERROR else ErrorCode.unknown
            }
            else -> ErrorCode.unknown
        }
    }

    @JvmStatic
    fun errorTitle(e: Throwable): String = "エラーが発生しました"

    @JvmStatic
    fun errorMessage(e: Throwable): String {
        val message = if (logLevelOf(e) == LogLevel2.DANGER) {
            "処理が正常に完了しませんでした。再起動などお試しの上、再度ご使用ください。"
        } else {
            "一時的に処理が完了しませんでした。時間を置いてから再度ご使用ください。"
        }
        return "$message　エラーコード：${errorCodeOf(e).code}"
    }

    /**
     * A notice needs nothing: true, go on. Anything else shows the error dialog (its OK runs [option]
     * when that is a function) and gives false, so the caller stops.
     */
    @JvmStatic
    fun handleError(owner: Any, e: Throwable, option: Any?): Boolean {
        if (logLevelOf(e) == LogLevel2.NOTICE) return true
        report(owner, e, option)
        return false
    }

    /** Shows the error dialog for [e] over [owner] (a Context or a Fragment); a notice shows nothing. */
    @JvmStatic
    fun report(owner: Any, e: Throwable, option: Any?) {
        Timber.e(e)
        if (logLevelOf(e) == LogLevel2.NOTICE) return
        val context = when (owner) {
            is Context -> owner
            is Fragment -> owner.context ?: return
            else -> return
        }
        ErrorDialogBuilder(context).apply {
            setError(e)
            if (option is Function0<*>) setPositiveListener(DialogInterface.OnClickListener { _, _ -> option() })
            cancelable = false
        }.show()
    }

    @JvmStatic fun levelOf(e: Throwable) = logLevelOf(e)
    @JvmStatic fun codeOf(e: Throwable) = errorCodeOf(e)
    @JvmStatic fun titleOf(e: Throwable) = errorTitle(e)
    @JvmStatic fun messageOf(e: Throwable) = errorMessage(e)
    @JvmStatic fun handle(owner: Any, e: Throwable, option: Any?) = handleError(owner, e, option)
    @JvmStatic fun showError(owner: Any, e: Throwable, option: Any?) = report(owner, e, option)
    @JvmStatic fun logLevel(e: Throwable) = logLevelOf(e)
    @JvmStatic fun errorLevel(e: Throwable) = logLevelOf(e)
    @JvmStatic fun errorCode(e: Throwable) = errorCodeOf(e)
    @JvmStatic fun handlePurchaseError(owner: Any, e: Throwable, option: Any?) = handleError(owner, e, option)

    /** A notice is not shown to the user. */
    @JvmStatic fun shouldIgnore(e: Throwable) = logLevelOf(e) == LogLevel2.NOTICE
    @JvmStatic fun shouldReport(e: Throwable) = !shouldIgnore(e)
}
