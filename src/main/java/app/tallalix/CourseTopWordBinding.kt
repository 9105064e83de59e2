package app.tallalix

import android.view.View
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * The views of the WORD course top (`fragment_course_top_word`), in the order SelbeRoWordFragment
 * passes them: the root, the web view and the container (the root again).
 */
class CourseTopWordBinding(
    private val rootView: ConstraintLayout,
    val browserView: WebView,
    val container: ConstraintLayout,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
