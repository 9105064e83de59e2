package webclient

import android.view.View
import jp.co.valnerio.lanbelix.viewcontroller2.browser.BrowserViewControllerV2

/** The browser's back (kind 0) and forward (any other kind) buttons, each only where there is a page to go to. */
class NavigationClickListener(private val activity: BrowserViewControllerV2, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val webView = activity.browserView
        if (kind == 0) {
            if (webView.canGoBack()) webView.goBack()
        } else if (webView.canGoForward()) {
            webView.goForward()
        }
    }
}
