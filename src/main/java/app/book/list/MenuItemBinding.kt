package app.book.list

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * A book-top menu tile (ContentAdapter kind 0): the thumbnail, the title and the tile's layout, in
 * the order the adapter passes them.
 */
class MenuItemBinding(
    private val rootView: LinearLayout,
    val secondary: ImageView,
    val tertiary: TextView,
    val mainLinearLayout: LinearLayout,
    val kind: Int,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
