/*
 * Receives results of JavaScript run in the search WebView and applies them to the native screen
 * only while the tab bar activity's current tab index is 2; on any other tab the value is dropped,
 * apart from the log line.
 */
package app.webview

import android.webkit.ValueCallback
import com.bumptech.glide.AppUtils
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import timber.log.Timber

// ── JS callback ───────────────────────────────────────────────────────
// Mode 0 shows the returned text as the action bar title; other modes log
// the result and refresh the search screen.
class ScriptResultCallback(private val fragment: SearchFragment, private val mode: Int) :
    ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        when (mode) {
            0 -> onTitleReceived(value)
            else -> onStoreWebViewFinished(value)
        }
    }

    private fun onStoreWebViewFinished(result: String?) {
        Timber.tag(SearchFragment::class.java.simpleName).d(result)
        val tabBar = fragment.activity as? LanbelixTabBarViewControllerActivityV2
        val integer = tabBar?.currentTabIndex
        // Index 2 gates the refresh, and a null index, from a host that is not the tab bar
        // activity, skips it the same way.
        if (integer != null && integer == 2) {
            AppUtils.enableActionBarUp(fragment)
            AppUtils.requestItems(fragment, true)
            AppUtils.requestUsingItems(fragment)
            AppUtils.requestPurchasedItems(fragment)
        }
    }

    private fun onTitleReceived(rawTitle: String?) {
        // The WebView hands back a JSON-encoded string, so a title arrives as "Search" with quotes
        // and every double quote is stripped, leaving Search.
        val webResult = rawTitle?.replace("\"", "")
        val tabBar = fragment.activity as? LanbelixTabBarViewControllerActivityV2
        val integer = tabBar?.currentTabIndex
        if (integer != null && integer == 2) {
            val tabActivity = fragment.requireActivity() as LanbelixTabBarViewControllerActivityV2
            tabActivity.getSupportActionBar()?.setTitle(webResult)
        }
    }
}
