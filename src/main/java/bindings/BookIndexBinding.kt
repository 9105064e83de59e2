package bindings

import android.view.View
import android.widget.ListView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * The views of the book's table of contents (layout book_index). The middle argument is a tag the
 * builders pass; it is kept and not read.
 */
class BookIndexBinding(
    val rootLayout: ConstraintLayout,
    val kind: Int,
    val listView: ListView,
) : ViewBinding {
    override fun getRoot(): View = rootLayout
}
