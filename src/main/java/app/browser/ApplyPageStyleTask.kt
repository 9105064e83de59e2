/*
 * Runs two page scripts one after the other, suspending on each until JsResultCallback resumes the
 * continuation, then swaps the fragment's progress bar for the WebView.
 */
package app.browser

import android.view.View
import android.webkit.WebView
import kotlin.coroutines.suspendCoroutine
import app.course.JsResultCallback

class ApplyPageStyleTask(
    private val fragment: BrowserFragment,
    private val webView: WebView
) {
    suspend fun run() {
        suspendCoroutine<Unit> { continuation ->
            webView.evaluateJavascript(
                "\$('main').removeClass('mt-5 pb-5');",
                JsResultCallback(continuation, 2)
            )
        }

        suspendCoroutine<Unit> { continuation ->
            webView.evaluateJavascript(
                "\$('#search-box').parent().parent().hide();",
                JsResultCallback(continuation, 2)
            )
        }

        // Reached only after both scripts have reported back, so the page is revealed with its
        // styling applied.
        fragment.progressBar?.visibility = View.GONE
        webView.visibility = View.VISIBLE
    }
}
