package app.browser

import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import app.dispatch2.DispatchLambda
import app.permission3.RepositoryProvider
import app.quiz2.SafeRunner
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date

/**
 * Registered on the book-list page's WebView as `android`; the page calls these methods from
 * JavaScript, as the search page calls app.webview.WebBridge's. The scripts run after a failed call
 * (RemoveLoadingScript, ErrorReportCallback) reach the page through [webView] and show their error
 * on [activity].
 *
 * @property activity host activity
 * @property fragment the owning fragment
 * @property webView  the WebView the bridge is attached to
 */
class BrowserJsBridge(
    @JvmField val activity: LanbelixTabBarViewControllerActivityV2,
    @JvmField val fragment: BrowserFragment,
    @JvmField val webView: WebView
) {

    // ── JS: android.bookSelect(id) ────────────────────────────────────
    // Ignored while a previous selection is still being handled (page_stat).
    @JavascriptInterface
    fun bookSelect(id: String) {
        if (fragment.page_stat) return
        fragment.page_stat = true
        if (fragment.isAdded) {
            val purchaseManager = RepositoryProvider.get(fragment).bookVersionService
            val context = fragment.requireContext()
            purchaseManager.checkPurchase(context, id,
                {
                    fragment.page_stat = false
                    // JavascriptInterface methods run on a WebView background thread, so the
                    // script is evaluated on Main once the view lifecycle is at least RESUMED; its
                    // answer opens the book's top (ScriptCallback kind 0).
                    fragment.lifecycleScope.launch(Dispatchers.Main) {
                        fragment.viewLifecycleOwner.withStateAtLeast(Lifecycle.State.RESUMED) {
                            webView.evaluateJavascript("removeLoading();", ScriptCallback(0, this@BrowserJsBridge, id))
                        }
                    }
                }, { e ->
                    fragment.page_stat = false
                    fragment.lifecycleScope.launch(Dispatchers.Main,
                        block = RemoveLoadingScript(this, e as Exception?, null) as suspend CoroutineScope.() -> Unit)
                })
        }
    }

    /** Called by JS to add the book [id] to the favorites. */
    @JavascriptInterface
    fun selectFavorite(id: String) = setFavorite(id, true)

    /** Called by JS to remove the book [id] from the favorites. */
    @JavascriptInterface
    fun deSelectFavorite(id: String) = setFavorite(id, false)

    /**
     * Stores the flag, then reloads the favourites and ends the page's processing mark
     * (DispatchLambda kind 6); a failure puts the page's mark back and shows the error
     * (UpdateFavoriteScript).
     */
    private fun setFavorite(alcSkuId: String, favorite: Boolean) {
        val repository = RepositoryProvider.from(fragment).bookStoreService
        val onSuccess = DispatchLambda(fragment, 6, alcSkuId)
        SafeRunner.runSafely({
            repository.bookFetcher.setFavorite(alcSkuId, favorite, Date())
            fragment.lifecycleScope.launch(Dispatchers.Main) { onSuccess() }
        }) { e ->
            fragment.lifecycleScope.launch(
                Dispatchers.Main,
                block = UpdateFavoriteScript(favorite, alcSkuId, fragment, e as Exception, null) as suspend CoroutineScope.() -> Unit
            )
        }
    }
}
