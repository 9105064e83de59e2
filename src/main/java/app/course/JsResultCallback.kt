/*
 * Turns a WebView script result into a coroutine resume, chosen by kind. Kind 0 reports whether a
 * quoted number is above zero, and kind 1 parses true or false. Any other kind passes the raw
 * string through unchanged.
 */
package app.course

import android.webkit.ValueCallback
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellableContinuation

internal class JsResultCallback(private val continuation: Any, private val kind: Int) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        when (kind) {
            0 -> {
                val cont = continuation as CancellableContinuation<Any?>
                try {
                    // the script result arrives JSON-quoted
                    val percentStr = value?.replace("\"", "")
                    // For example, "\"45\"" becomes 45 and resumes with true, while "0", "null" or
                    // other text gives false.
                    val percent = percentStr?.toIntOrNull()
                    cont.resumeWith(Result.success<Any>(percent != null && percent > 0))
                } catch (e: Exception) {
                    // Any failure while parsing counts as false and is not passed on to the
                    // caller.
                    cont.resumeWith(Result.success<Any>(false))
                }
            }
            1 -> {
                val cont = continuation as CancellableContinuation<Any?>
                try {
                    // A null value throws here and resumes the caller with that failure, while any
                    // text other than true or false resumes with false.
                    val result: Boolean? = when (value!!) {
                        "true" -> true
                        "false" -> false
                        else -> null
                    }
                    cont.resumeWith(Result.success<Any>(result ?: false))
                } catch (e: Exception) {
                    cont.resumeWith(Result.failure(e))
                }
            }
            else -> {
                val cont = continuation as Continuation<Any?>
                cont.resumeWith(Result.success(value))
            }
        }
    }
}
