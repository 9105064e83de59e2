package app.browser

import android.os.Bundle
import android.webkit.ValueCallback
import app.webview.WebBridge
import booktop.BookTopFragment
import jp.co.valnerio.lanbelix.viewcontroller2.common.navigation.NavigationControllerFragmentV2

/**
 * Told when a book-list page (kind 0, from BrowserJsBridge.bookSelect) or the search page (kind 1,
 * from app.webview.WebBridge.bookSelect) has removed its loading mark after a selected book's info
 * was made current: the book's top screen for [alcSkuId] is pushed onto the tab's stack. Nothing
 * opens when the screen is not inside a tab's stack.
 */
class ScriptCallback(val kind: Int, val owner: Any?, val alcSkuId: String) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        val screen = if (kind == 0) (owner as BrowserJsBridge).fragment else (owner as WebBridge).fragment
        val parent = screen.parentFragment as? NavigationControllerFragmentV2 ?: return
        val fragment = BookTopFragment().apply {
            arguments = Bundle().apply {
                putString("alcSkuId", alcSkuId)
            }
        }
        parent.addFragment(fragment, "BookTopViewControllerV2")
    }
}
