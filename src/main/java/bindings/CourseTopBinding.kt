package bindings

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** A layout whose one bound view is looked up by id: the quiz confirmation's WebView, or a book-top row's link. */
class CourseTopBinding(
    private val rootView: ConstraintLayout,
    val kind: Int,
    val view: View,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
