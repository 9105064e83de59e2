package subscriptionoffer

import android.webkit.WebSettings
import androidx.lifecycle.lifecycleScope
import util.CacheType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Kind 0 applies the cache mode on the calling thread. Any other kind switches to Main and reloads
 * the page.
 */
class CacheModeHandler(
    private val fragment: SubscriptionOffer2Fragment,
    private val kind: Int
) : (CacheType) -> Unit {
    override fun invoke(type: CacheType) {
        when (kind) {
            0 -> {
                when (type) {
                    // None (offline) uses the cache when present. Any other mode loads normally and clears
                    // the WebView cache, including disk files.
                    CacheType.None -> fragment.browserView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                    else -> { fragment.browserView.settings.cacheMode = WebSettings.LOAD_DEFAULT; fragment.browserView.clearCache(true) }
                }
            }
            else -> {
                // Applies the cache mode on the main thread and reloads the page
                fragment.lifecycleScope.launch(Dispatchers.Main) {
                    when (type) {
                        CacheType.None -> fragment.browserView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                        else -> { fragment.browserView.settings.cacheMode = WebSettings.LOAD_DEFAULT; fragment.browserView.clearCache(true) }
                    }
                    // Reloads only after the mode is set, so the reload uses it.
                    fragment.loadPage()
                }
            }
        }
    }
}
