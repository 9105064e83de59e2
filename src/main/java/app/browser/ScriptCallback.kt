package app.browser

import android.os.Bundle
import android.webkit.ValueCallback
import app.webview.WebBridge
import booktop.BookTopFragment
import jp.co.valnerio.lanbelix.viewcontroller2.common.navigation.NavigationControllerFragmentV2

/**
 * Told when the search page has removed its loading mark after a selected book's info was made
 * current (kind 1, from app.webview.WebBridge.bookSelect): the book's top screen for [alcSkuId] is
 * pushed onto the tab's stack. Nothing opens when the search screen is not inside a tab's stack.
 */
class ScriptCallback(val kind: Int, val owner: Any?, val alcSkuId: String) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        val bridge = owner as WebBridge
        val parent = bridge.fragment.parentFragment as? NavigationControllerFragmentV2 ?: return
        val fragment = BookTopFragment().apply {
            arguments = Bundle().apply {
                putString("alcSkuId", alcSkuId)
            }
        }
        parent.addFragment(fragment, "BookTopViewControllerV2")
    }
}
