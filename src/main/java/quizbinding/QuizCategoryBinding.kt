package quizbinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A quiz category row of the book contents list (app.book.list.ContentAdapter kind 1): the
 * sub-category list, the title and the open/close icon. [kind] is the value the adapter passes.
 */
class QuizCategoryBinding(
    private val rootView: ConstraintLayout,
    val subCategoryList: RecyclerView,
    val title: TextView,
    val expandIcon: ImageView,
    val kind: Int,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
