/*
 * Inflates mark_sheet_reading and collects its four child views into one object whose getRoot
 * returns the inflated LinearLayout.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import jp.co.valnerio.lanbelix.R

/** The views of the reading answer sheet (`mark_sheet_reading`): the countdown row and the question list. */
class MarkSheetReadingBinding private constructor(
    private val rootView: LinearLayout,
    val timeLayout: LinearLayout,
    val timeText: TextView,
    val progressBar: ProgressBar,
    val readingList: RecyclerView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * JvmStatic lets Java call MarkSheetReadingBinding.inflate directly, without going through
         * Companion.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MarkSheetReadingBinding {
            // With attachToParent true, LayoutInflater returns the parent instead of the layout's
            // root. The cast and the lookups then act on the parent, so this holds only when
            // attachToParent is false.
            val root = inflater.inflate(R.layout.mark_sheet_reading, parent, attachToParent) as LinearLayout
            return MarkSheetReadingBinding(root, root.requireViewById(R.id.timeLayout), root.requireViewById(R.id.timeText),
                root.requireViewById(R.id.progressBar), root.requireViewById(R.id.readingList))
        }
    }
}
