/*
 * Holds the information tab's views as they are handed in. The notes text and the pop text each
 * come with a Group, so the views that Group references can be shown or hidden in one step.
 */
package app.binding

import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** The views of the book information tab (book_top_page). */
class BookTopPageBinding(
    private val rootView: ScrollView,
    val lanbelixNotes: TextView, val lanbelixNotesGroup: Group,
    val lanbelixPop: TextView, val lanbelixPopGroup: Group,
    val introduction: TextView,
    val pdfLinksGroup: Group, val pdfLinks: RecyclerView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
