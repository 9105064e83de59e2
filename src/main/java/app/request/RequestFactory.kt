package app.request

import android.view.View
import android.webkit.WebView
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The views of the course web screens' layout (activity_course_web): the page's WebView and the Compose area. */
class RequestFactory(
    private val rootView: ConstraintLayout,
    val composeView: ComposeView,
    val webView: WebView,
    val kind: Int,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
