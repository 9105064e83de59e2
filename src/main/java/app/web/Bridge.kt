package app.web

import app.model.PageEventType
import timber.log.Timber

/** How the app talks to a web screen's page. */
object Bridge {
    /** The page's answer to a call: what its function returned, as JSON text. */
    class Result(val value: String?)

    /** The call that hands the page an event and its Base64-encoded JSON. */
    fun script(eventType: PageEventType?, encoded: String): String =
        "window.nativeEvent && nativeEvent('${eventType?.rawValue ?: ""}', '$encoded');"
}

/** Runs one page call on the main thread and hands its answer to the callback. */
class ActionRunner(
    private val fragment: WebViewFragment,
    private val eventType: PageEventType?,
    private val encoded: String,
    private val completion: Function1<Nothing, Unit>,
) : Runnable {
    override fun run() {
        val webView = fragment.webView ?: return
        webView.evaluateJavascript(Bridge.script(eventType, encoded)) { value ->
            // The screens pass callbacks of several argument types, which ignore the answer.
            @Suppress("UNCHECKED_CAST")
            try {
                (completion as (Any?) -> Unit)(value)
            } catch (e: ClassCastException) {
                Timber.d(e)
            }
        }
    }
}

/** After a purchase check passes, marks the book purchased on the page. */
class EvalJsonTask(
    private val fragment: WebViewFragment,
    private val alcSkuId: String,
    private val withNotification: Boolean,
) : () -> Unit {
    override fun invoke() {
        fragment.activity?.runOnUiThread {
            fragment.webView?.evaluateJavascript("window.setPurchased && setPurchased([\"$alcSkuId\"]);", null)
        }
    }
}

/** A purchase-check failure the web screen leaves to the check itself. */
class IgnoreExceptionHandler : (Any?) -> Unit {
    override fun invoke(error: Any?) {
        Timber.d(error.toString())
    }
}
