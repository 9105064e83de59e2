/*
 * Turns values passed to a one-argument callback into actions on the search screen's web view,
 * picking the handler by the kind fixed at construction. Book lists are reduced to sku ids, which
 * are stored on the fragment, encoded as JSON and passed to a page function. No script runs when
 * encoding yields null. Each branch casts the argument without checking, so its type must match
 * the kind.
 */
package app.webview

import android.webkit.WebSettings
import app.browser.EvaluationCallback
import app.util4.DialogUtils
import jp.co.valnerio.lanbelix.domain.entity.BookEntity
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import com.google.firebase.encoders.json.JsonDataEncoderBuilder
import kotlin.jvm.internal.Lambda
import util.CacheType
import java.io.IOException
import java.io.StringWriter

/**
 * The search tab's callbacks, as app.browser.BrowserCallbacks' are the book list's: kind 0 picks the
 * cache mode from the network status, kinds 2 and 4 push the in-study and purchased sku ids to the
 * page, the others show the error.
 */
class SearchCallbacks(
    private val fragment: SearchFragment,
    private val kind: Int
) : Lambda<Unit>(1), (Any?) -> Unit {
    /**
     * A mismatched argument, such as a CacheType given to kind 2, throws ClassCastException here.
     */
    override fun invoke(parameter: Any?): Unit = when (kind) {
        0 -> handleNetworkStatus(parameter as CacheType)
        2 -> handleInStudyList(parameter as List<*>)
        4 -> handlePurchasedList(parameter as List<*>)
        else -> showError(parameter as Exception)
    }

    private fun handleNetworkStatus(type: CacheType) {
        val webView = fragment.getSearchWebView()
        when (type) {
            // Only None reads the cache first; any other status loads normally and clears the
            // cache, disk files included.
            CacheType.None -> webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            else -> {
                webView.settings.cacheMode = WebSettings.LOAD_DEFAULT
                webView.clearCache(true)
            }
        }
    }

    private fun showError(err: Exception) {
        val activity = fragment.activity as? LanbelixTabBarViewControllerActivityV2
        if (activity != null) {
            DialogUtils.showError(activity, err) { Unit }
        }
    }

    private fun handleInStudyList(list: List<*>) {
        // The fragment keeps the new ids even when no script is sent. Every element must be a
        // BookEntity.
        fragment.selected = list.map { (it as BookEntity).info.alcSkuId }
        val json = toJson(fragment.selected)
        if (json != null) {
            fragment.getSearchWebView().evaluateJavascript("setInStudy($json);", EvaluationCallback(11))
        }
    }

    private fun handlePurchasedList(list: List<*>) {
        fragment.tags = list.map { (it as BookEntity).info.alcSkuId }
        val json = toJson(fragment.tags)
        if (json != null) {
            fragment.getSearchWebView().evaluateJavascript("setPurchased($json);", EvaluationCallback(11))
        }
    }

    /**
     * An IOException from encode is swallowed and the writer's text is still returned; any other
     * throwable leaves null.
     */
    private fun toJson(value: Any): String? {
        var json: String? = null
        try {
            val settings = JsonDataEncoderBuilder().build()
            val writer = StringWriter()
            try {
                settings.encode(value, writer)
            } catch (e: IOException) {
            }
            json = writer.toString()
        } catch (e: Throwable) {
        }
        return json
    }
}
