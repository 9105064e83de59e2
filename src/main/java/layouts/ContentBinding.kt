package layouts

import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The views of the rank-up screen (its close button and the page's WebView). */
class ContentBinding(
    private val rootView: ConstraintLayout,
    val imageButton: ImageButton,
    val webView: WebView,
    val kind: Int,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
