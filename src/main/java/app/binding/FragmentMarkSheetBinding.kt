/*
 * Wraps an already inflated mark-sheet answer list so callers reach its filter button, rows and
 * empty text by field. bind is the only way in, because the constructor is private.
 */
package app.binding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import jp.co.valnerio.lanbelix.R

/** The views of a mark-sheet result's answer list (`fragment_mark_sheet`): filter button, answer rows, empty text. */
class FragmentMarkSheetBinding private constructor(
    private val rootView: LinearLayout,
    val button: Button,
    val recyclerView: RecyclerView,
    val emptyView: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * The view must be a LinearLayout, or the cast throws, and each of the three ids must be
         * found inside it.
         */
        @JvmStatic
        fun bind(view: View): FragmentMarkSheetBinding = FragmentMarkSheetBinding(
            view as LinearLayout, view.requireViewById(R.id.button), view.requireViewById(R.id.recyclerView),
            view.requireViewById(R.id.emptyView),
        )
    }
}
