/*
 * Inflates the page-list tab and collects its header icons, progress indicators, close button,
 * content frame and list into one object. inflate does both steps, while the constructor only
 * stores what it is given.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.progressindicator.LinearProgressIndicator
import jp.co.valnerio.lanbelix.R

/**
 * The views of the book's page-list tab (fragment_book_top_page_list, booktop3.BookTopPageFragment); the
 * information tab's views are `BookTopPageBinding`.
 */
class BookTopPageListBinding(
    private val rootView: ConstraintLayout,
    val headerLayout: ConstraintLayout,
    val statusIcon: ImageView,
    val playIcon: ImageView,
    val loadingIcon: ImageView,
    val progressIndicator: LinearProgressIndicator,
    val closeButton: ImageButton,
    val contentLayout: FrameLayout,
    val recyclerView: RecyclerView,
    val progressBar: LinearProgressIndicator,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): BookTopPageListBinding {
            // With a null parent, nothing is attached, and the root's layout_ attributes are not
            // applied until a container adds the view.
            val view = inflater.inflate(R.layout.fragment_book_top_page_list, null, false)
            // The root must be a ConstraintLayout or the cast throws, and each requireViewById
            // throws on a missing id. The arguments are positional in constructor order, so two
            // same-typed views passed in swapped order would still compile.
            return BookTopPageListBinding(
                view as ConstraintLayout,
                view.requireViewById(R.id.headerLayout),
                view.requireViewById(R.id.statusIcon),
                view.requireViewById(R.id.playIcon),
                view.requireViewById(R.id.loadingIcon),
                view.requireViewById(R.id.progressIndicator),
                view.requireViewById(R.id.closeButton),
                view.requireViewById(R.id.contentLayout),
                view.requireViewById(R.id.recyclerView),
                view.requireViewById(R.id.progressBar),
            )
        }
    }
}
