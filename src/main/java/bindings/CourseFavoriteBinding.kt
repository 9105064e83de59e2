package bindings

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The views of the favourite course books screen (activity_course_favorite): its Compose area. */
class CourseFavoriteBinding(
    private val rootView: ConstraintLayout,
    val kind: Int,
    val composeView: ComposeView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
