/*
 * Handles results delivered to the browser fragment. A CacheType switches the WebView cache mode.
 * Lists of books are reduced to their alcSkuId values, stored on the fragment and pushed into the
 * page as JSON. Exceptions raise an error dialog on the tab-bar activity.
 */
package app.browser

import android.webkit.WebSettings
import app.util4.DialogUtils
import jp.co.valnerio.lanbelix.domain.entity.BookEntity
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import com.google.firebase.encoders.json.JsonDataEncoderBuilder
import util.CacheType
import kotlin.jvm.internal.Lambda
import java.io.IOException
import java.io.StringWriter

// One lambda class shared by the fragment's callbacks; kind selects which one an instance is.
class BrowserCallbacks(
    private val fragment: BrowserFragment,
    private val kind: Int
) : Lambda<Unit>(1), (Any?) -> Unit {
    /**
     * The casts assume each kind receives the matching type, and a mismatched parameter throws
     * ClassCastException. Kinds 1 and 3, and every kind above 4, show an error and differ only in
     * the dismiss action passed along.
     */
    override fun invoke(parameter: Any?): Unit = when (kind) {
        0 -> handleNetworkStatus(parameter as CacheType)
        1 -> showError(parameter as Exception, SingletonProvider.unitProviderB)
        2 -> handleInStudyList(parameter as List<*>)
        3 -> showError(parameter as Exception, SingletonProvider.unitProviderC)
        4 -> handlePurchasedList(parameter as List<*>)
        else -> showError(parameter as Exception, SingletonProvider.unitProviderD)
    }

    private fun handleNetworkStatus(type: CacheType) {
        when (type) {
            CacheType.None -> {
                // With CacheType.None the WebView serves cached content and goes to the network
                // only when nothing is cached.
                fragment.browserView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            }
            else -> {
                // Any other CacheType returns to normal cache rules and clears the existing cache,
                // including disk files, so later loads are fetched again.
                fragment.browserView.settings.cacheMode = WebSettings.LOAD_DEFAULT
                fragment.browserView.clearCache(true)
            }
        }
    }

    private fun showError(err: Exception, onDismiss: () -> Unit) {
        // When the fragment has no activity or is hosted by another activity type, the error is
        // dropped without a dialog.
        val activity = fragment.activity as? LanbelixTabBarViewControllerActivityV2
        if (activity != null) {
            DialogUtils.showError(activity, err, onDismiss)
        }
    }

    private fun handleInStudyList(list: List<*>) {
        // Each element must be a BookEntity or the cast throws, and the new ids replace the
        // fragment's previous list.
        fragment.inStudyIds = list.map { (it as BookEntity).info.alcSkuId }
        val json = toJson(fragment.inStudyIds)
        // If serialization fails, the ids are still stored on the fragment but the page's
        // setInStudy is never called.
        if (json != null) {
            fragment.browserView.evaluateJavascript("setInStudy($json);", EvaluationCallback(11))
        }
    }

    private fun handlePurchasedList(list: List<*>) {
        // Same flow as the in-study list, but the page function called is setPurchased.
        fragment.purchasedIds = list.map { (it as BookEntity).info.alcSkuId }
        val json = toJson(fragment.purchasedIds)
        if (json != null) {
            fragment.browserView.evaluateJavascript("setPurchased($json);", EvaluationCallback(11))
        }
    }

    // Returns null when serialization fails; the page is then left unchanged.
    private fun toJson(value: Any): String? {
        var json: String? = null
        try {
            val settings = JsonDataEncoderBuilder().build()
            val writer = StringWriter()
            try {
                // Writes and flushes into the StringWriter before toString reads it.
                settings.encode(value, writer)
            } catch (e: IOException) {
            }
            // An IOException from encode is swallowed and the text written so far is still
            // returned, so only other throwables yield null.
            json = writer.toString()
        } catch (e: Throwable) {
        }
        return json
    }
}
