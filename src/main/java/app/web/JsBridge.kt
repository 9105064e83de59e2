package app.web

import android.webkit.JavascriptInterface
import app.model.CourseCategory
import app.model.HomeMenuItem
import app.navigation.NavigationRequest
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

/**
 * The `android` object of a web screen's page. The page calls `android.postMessage(json)` with
 * `{"scheme": "nav://<screen>?<query>", "value": {...}}`; the message is parsed by
 * [NavigationRequest] and handed to the screen on the main thread: as a course request when its
 * `category` parameter names a [CourseCategory], as a menu request when its `menu` parameter names
 * a [HomeMenuItem], else as an event.
 */
class JsBridge(private val store: NavigationRequest, private val fragment: WebViewFragment) {

    @JavascriptInterface
    fun postMessage(json: String) {
        val request = try {
            store.parse(toMap(JSONObject(json)))
            store.getResult
        } catch (e: Exception) {
            Timber.e(e)
            return
        }
        fragment.activity?.runOnUiThread { dispatch(request) }
    }

    fun dispatch(request: NavigationRequest) {
        val listener = fragment as? CourseActionListener ?: return
        val params = request.params as? Map<*, *>
        val item = HomeMenuItem.from(params?.get("menu"))
        val category = CourseCategory.from(params?.get("category"))
        if (category != null) {
            listener.onCourseAction(request, category)
        } else if (item != null) {
            listener.onHomeAction(request, item)
            listener.onDataChanged(request, item)
            listener.handleMenuSelection(request, item)
            listener.onHomeMenuItem(request, item)
            listener.onPageEvent(request, item)
            listener.onMenuItemSelected(request, item)
        } else {
            listener.onHomeEvent(request)
            listener.handleEvent(request)
            listener.onEvent(request)
            listener.onUiEvent(request)
            listener.onNavigationRequest(request)
            listener.onConfigured(request)
        }
    }

    companion object {
        fun toMap(json: JSONObject): Map<String, Any?> =
            json.keys().asSequence().associateWith { toValue(json.opt(it)) }

        private fun toValue(value: Any?): Any? = when (value) {
            is JSONObject -> toMap(value)
            is JSONArray -> (0 until value.length()).map { toValue(value.opt(it)) }
            JSONObject.NULL -> null
            // The screens read a page's numbers as Double (1 arrives as 1.0), whatever JSON wrote.
            is Number -> value.toDouble()
            else -> value
        }
    }
}
