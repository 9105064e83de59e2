/*
 * Holds the views of one quiz sub-category row, all found once by bind from the row's root card,
 * so later binding needs no lookups. The root and card fields hold the same view.
 */
package app.ui.defaults

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView
import jp.co.valnerio.lanbelix.R

/** The views of one quiz sub-category row (quiz_category_item), as booktop.quiz.QuizCategoryAdapter binds them. */
class FilterDialogBinding(
    private val rootView: MaterialCardView,
    val card: MaterialCardView,
    val iconView: ImageView,
    val formatLabel: TextView,
    val nameText: TextView,
    val checkIcon: ImageView,
    val percentText: TextView,
    val dateText: TextView,
    val notTriedLayout: View,
) : ViewBinding {
    /**
     * Returns the view passed as rootView, which bind makes the same object as card.
     */
    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View): FilterDialogBinding {
            // The inflated row's root must itself be a MaterialCardView, or this cast throws
            // ClassCastException.
            val card = view as MaterialCardView
            // The card goes in twice, as root and as card. requireViewById throws if any id is
            // missing, so a layout without one fails here rather than with a null view later.
            return FilterDialogBinding(
                card,
                card,
                view.requireViewById(R.id.quizCategoryIcon),
                view.requireViewById(R.id.quizCategoryFormat),
                view.requireViewById(R.id.quizCategoryName),
                view.requireViewById(R.id.quizCategoryCheck),
                view.requireViewById(R.id.quizCategoryPercent),
                view.requireViewById(R.id.quizCategoryDate),
                view.requireViewById(R.id.quizCategoryNotTried),
            )
        }
    }
}
