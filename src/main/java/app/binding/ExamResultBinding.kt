/*
 * Inflates a mark-sheet question's result block and resolves its title, action button and offer
 * layout. The private constructor leaves inflate as the only way to build one.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import jp.co.valnerio.lanbelix.R

/** The views of a mark-sheet question's result (`exam_result`): its book page title, the open-page button and the plan offer. */
class ExamResultBinding private constructor(
    private val rootView: LinearLayout,
    val titleText: TextView,
    val actionButton: Button,
    val offerLayout: LinearLayout,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ExamResultBinding {
            // When a parent is given with attachToParent true, inflate returns the parent, which
            // must then be a LinearLayout for this cast to pass.
            val root = inflater.inflate(R.layout.exam_result, parent, attachToParent) as LinearLayout
            return ExamResultBinding(root, root.requireViewById(R.id.titleText), root.requireViewById(R.id.actionButton),
                root.requireViewById(R.id.offerLayout))
        }
    }
}
