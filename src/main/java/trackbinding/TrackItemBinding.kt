package trackbinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * An audio track row of the book contents list (app.book.list.ContentAdapter kind 2): the selected
 * indicator, the check icon and the title, in the order the adapter passes them.
 */
class TrackItemBinding(
    val selectedIndicator: View,
    val checkIcon: ImageView,
    val title: TextView,
    private val rootView: ConstraintLayout,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
