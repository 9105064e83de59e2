/*
 * Inflates the course top layout, casts its root to ConstraintLayout and binds the web view inside
 * it. A new binding is built on each inflate call.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import jp.co.valnerio.lanbelix.R

/** The views of the TOEIC course top (`fragment_course_top_toeic`): the web view; the root is the container. */
class FragmentSelbeRoBinding private constructor(
    private val rootView: ConstraintLayout,
    val webView: WebView,
    val container: ConstraintLayout,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentSelbeRoBinding {
            // If attachToParent is true, inflate returns the parent, and this cast fails unless
            // that parent is itself a ConstraintLayout.
            val root = inflater.inflate(R.layout.fragment_course_top_toeic, parent, attachToParent) as ConstraintLayout
            // Because the same root fills both rootView and container, getRoot() and container
            // always return the same view.
            return FragmentSelbeRoBinding(root, root.requireViewById<WebView>(R.id.webView), root)
        }
    }
}
