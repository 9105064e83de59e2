package databinding

import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import jp.co.valnerio.lanbelix.R

/** The views of the book top host (fragment_book_top): the container its tabs' progress goes in. */
class BookTopBinding(
    private val rootView: ConstraintLayout,
    val container: FrameLayout,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View): BookTopBinding = BookTopBinding(view as ConstraintLayout, view.requireViewById<FrameLayout>(R.id.container))
    }
}
