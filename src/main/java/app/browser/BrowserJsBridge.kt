package app.browser

import android.webkit.WebView
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2

/**
 * Registered on the book-list page's WebView as `android`. The scripts run after a failed call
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
)
