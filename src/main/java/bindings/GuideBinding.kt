package bindings

import android.view.View
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The views of the quiz list layout (f_guide_exercise): its WebView and the container the progress goes in. */
class GuideBinding(
    private val rootView: ConstraintLayout,
    val browserView: WebView,
    val container: ConstraintLayout,
    val kind: Int,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
