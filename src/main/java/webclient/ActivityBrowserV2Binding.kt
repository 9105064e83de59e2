/*
 * Holds the browser screen's views. inflate builds the layout with no parent and looks up the web
 * view and its back and forward buttons by id, so the caller sets the root as content itself.
 */
package webclient

import android.view.LayoutInflater
import android.webkit.WebView
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import jp.co.valnerio.lanbelix.R

/** The views of activity_browser_v2. */
class ActivityBrowserV2Binding(
    val root: ConstraintLayout,
    val webView: WebView,
    val backButton: ImageButton,
    val forwardButton: ImageButton,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityBrowserV2Binding {
            val root = inflater.inflate(R.layout.activity_browser_v2, null, false) as ConstraintLayout
            // requireViewById throws if an id is missing from the layout instead of returning
            // null.
            return ActivityBrowserV2Binding(root, root.requireViewById<WebView>(R.id.web_view), root.requireViewById<ImageButton>(R.id.back_button), root.requireViewById<ImageButton>(R.id.forward_button))
        }
    }
}
