package app.binding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * A two-view screen binding: the listening answer sheet (question_listening_fragment) holds its
 * player frame as [primaryView] and its question list as [secondaryView]. [kind] is a tag its
 * builders pass; it is kept and not read.
 */
class RequestFactory(
    private val rootView: ConstraintLayout,
    val primaryView: View,
    val secondaryView: View,
    val kind: Int,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
