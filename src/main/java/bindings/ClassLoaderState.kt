package bindings

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The course quiz's mission banner: the banner itself, the first mission's name and the count of the others. */
class ClassLoaderState(
    private val rootView: ConstraintLayout,
    val missionLayout: ConstraintLayout,
    val primaryText: TextView,
    val secondaryText: TextView,
    val kind: Int,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
