package app.webview

import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import app.coupon3.CoroutineErrorLogger
import app.markresult.MarkSheetCallback
import app.permission3.RepositoryProvider
import com.bumptech.glide.AppUtils
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.browser.ScriptCallback

/**
 * Registered on the search page's WebView as `android`; the page calls these
 * methods from JavaScript, so they are annotated with @JavascriptInterface.
 *
 * @property activity host activity
 * @property fragment the owning fragment
 * @property webView  the WebView the bridge is attached to
 */
class WebBridge(
    val activity: LanbelixTabBarViewControllerActivityV2,
    val fragment: SearchFragment,
    val webView:  WebView
) {

    // ── JS: android.bookSelect(id) ────────────────────────────────────
    // Ignored while a previous selection is still being handled.
    @JavascriptInterface
    fun bookSelect(id: String) {
        // The flag is checked and set before the purchase check starts, so a repeated JS call is
        // dropped; either lambda below clears it again (the second through MarkSheetCallback).
        if (fragment.busy) return
        if (fragment.isAdded) {
            fragment.busy = true
            val purchaseManager = RepositoryProvider.get(fragment).bookVersionService
            val context = fragment.requireContext()
            purchaseManager.checkPurchase(context, id,
                {
                    fragment.busy = false
                    // JavascriptInterface methods run on a WebView background thread, so the
                    // script is evaluated on Main and only once the view lifecycle is at least
                    // RESUMED.
                    fragment.lifecycleScope.launch(Dispatchers.Main) {
                        fragment.viewLifecycleOwner.withStateAtLeast(Lifecycle.State.RESUMED) {
                            webView.evaluateJavascript("removeLoading();", ScriptCallback(1, this@WebBridge, id))
                        }
                    }
                }, { e -> MarkSheetCallback(this, 3).invoke(e) })
        }
    }

    /** Called by JS to remove the book [id] from the favorites. */
    @JavascriptInterface
    fun deSelectFavorite(id: String) {
        // The false flag selects removal; selectFavorite makes the same call with true.
        AppUtils.requestSkuDownload(fragment, id, false)
    }

    // ── JS: android.goNextLevel(file) ─────────────────────────────────
    @JavascriptInterface
    fun goNextLevel(file: String) {
        // The call arrives off the main thread; navigation runs on Main, and failures go to the
        // logging handler instead of crashing.
        CoroutineScope(Dispatchers.Main).launch(CoroutineErrorLogger(CoroutineExceptionHandler.Key, 11),
            block = NavigateToUrl(this@WebBridge, null, file) as suspend CoroutineScope.() -> Unit)
    }

    // ── JS: android.selectFavorite(id) ────────────────────────────────
    /** Called by JS to add the book [id] to the favorites. */
    @JavascriptInterface
    fun selectFavorite(id: String) {
        AppUtils.requestSkuDownload(fragment, id, true)
    }
}
