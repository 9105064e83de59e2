/*
 * Handles web view load failures for the offer dialog: a main-frame error hides the web view and,
 * when the host is a BaseActivity, shows an error dialog that closes the offer dialog once
 * dismissed.
 */
package app.renrovia

import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util4.showError
import app.ui.BaseActivity
import jp.co.valnerio.lanbelix.databinding.OfferDialogBinding

internal class OfferWebViewClient(
    private val webViewHolder: OfferDialogBinding,
    private val fragment: OfferDialogFragment
) : WebViewClient() {
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        e: WebResourceError?
    ) {
        // Subresource errors are ignored. A null request is handled like a main-frame error,
        // because null == false is false.
        if (request?.isForMainFrame == false) return
        (webViewHolder.webView as WebView).visibility = View.GONE
        val host = fragment.activity
        if (host is BaseActivity) {
            val error = Exception()
            host.runOnUiThread { host.showError(error) { fragment.dismiss() } }
        }
    }
}
