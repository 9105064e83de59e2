/*
 * Inflates the book's quiz tab and gathers its views, with the latest-quiz card wrapped in its own
 * FilterDialogBinding. BookTopQuizBinding.inflate builds the tree, resolves each id in it and
 * binds the card from the latestQuizLayout subtree; FilterDialogBinding.bind can also be applied
 * to that subtree alone. Most panel views are typed as plain View, so callers cast them before
 * they can use text or progress methods.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.progressindicator.LinearProgressIndicator
import jp.co.valnerio.lanbelix.R

/**
 * The views of the book's quiz tab (fragment_book_top_quiz): the category list, its download progress and reload;
 * and the summary panel QuizStateHandler fills (thumbnail, progress, counts, the latest quiz card).
 */
class BookTopQuizBinding(
    private val rootView: ConstraintLayout,
    val progressIndicatorDownloading: LinearProgressIndicator,
    val reloadButton: ImageButton,
    val recyclerViewQuizListKarte: RecyclerView,
    val loadingProgress: View,
    val loadingIcon: View,
    val quizPanel: View,
    val quizCard: View,
    val thumbnail: View,
    val actionIcon: View,
    val downloadProgress: View,
    val correctPercentText: View,
    val accuracyText: View,
    val progressIndicator: View,
    val countText: View,
    val latestQuizBinding: FilterDialogBinding,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): BookTopQuizBinding {
            // With no parent, nothing is attached, and the root's layout parameters stay unset
            // until a container adds it.
            val view = inflater.inflate(R.layout.fragment_book_top_quiz, null, false)
            // Only the first three lookups name their type; the rest infer View from the
            // constructor, so a changed view class in the layout never fails here.
            return BookTopQuizBinding(
                view as ConstraintLayout,
                view.requireViewById<LinearProgressIndicator>(R.id.progressIndicatorDownloading),
                view.requireViewById<ImageButton>(R.id.reloadButton),
                view.requireViewById<RecyclerView>(R.id.recyclerViewQuizListKarte),
                view.requireViewById(R.id.loadingProgress),
                view.requireViewById(R.id.loadingIcon),
                view.requireViewById(R.id.quizPanel),
                view.requireViewById(R.id.quizCard),
                view.requireViewById(R.id.thumbnail),
                view.requireViewById(R.id.actionIcon),
                view.requireViewById(R.id.downloadProgress),
                view.requireViewById(R.id.correctPercentText),
                view.requireViewById(R.id.accuracyText),
                view.requireViewById(R.id.progressIndicator),
                view.requireViewById(R.id.countText),
                FilterDialogBinding.bind(view.requireViewById(R.id.latestQuizLayout)),
            )
        }
    }
}

/**
 * The latest-quiz card of the book's quiz tab (latestQuizLayout in fragment_book_top_quiz): its
 * badge, format and category texts, as booktop.quiz.QuizStateHandler binds them.
 */
class FilterDialogBinding(
    val parentLayout: View,
    val latestCard: View,
    val latestBadge: View,
    val formatText: View,
    val categoryText: View,
) : ViewBinding {
    /**
     * The card's root is the latestQuizLayout view itself, not the tab's root.
     */
    override fun getRoot(): View = parentLayout

    companion object {
        /**
         * The four ids are searched only under the given view, so it must be the card layout or a
         * view that contains it; a missing id throws.
         */
        fun bind(view: View): FilterDialogBinding = FilterDialogBinding(
            view,
            view.requireViewById(R.id.latestCard),
            view.requireViewById(R.id.latestBadge),
            view.requireViewById(R.id.latestFormatText),
            view.requireViewById(R.id.latestCategoryText),
        )
    }
}
