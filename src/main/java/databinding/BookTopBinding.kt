/*
 * Wraps a fragment_book_top view that has already been inflated. bind looks up each child by id
 * once and keeps it as a field, and getRoot returns that same root. Nothing here inflates a view,
 * so the caller inflates the view and attaches it.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import jp.co.valnerio.lanbelix.R

/**
 * The views of the book top host (fragment_book_top): the container its tabs' progress goes in, and
 * the header the main display fills (DispatchRunnable kind 1): thumbnail, title, author, level
 * labels, purchase status, the status and free buttons, the banner and the menu grid.
 */
class BookTopBinding(
    private val rootView: ConstraintLayout,
    val container: FrameLayout,
    val layoutMain: LinearLayout,
    val ivThumbnail: ImageView,
    val tvTitle: TextView,
    val tvAuthor: TextView,
    val tvLevelIntroductory: TextView,
    val tvLevelBeginner: TextView,
    val tvLevelIntermediate: TextView,
    val tvLevelAdvanced: TextView,
    val tvPurchaseStatus: TextView,
    val tvPartialPurchase: TextView,
    val btnStatus: Button,
    val btnFreeFirst: Button,
    val btnFreeSecond: Button,
    val ivFreeInfo: ImageView,
    val cvBanner: ComposeView,
    val rvMenu: RecyclerView,
) : ViewBinding {
    /**
     * Returns the view given to bind, so the root is the caller's own inflated object.
     */
    override fun getRoot(): View = rootView

    companion object {
        /**
         * The cast throws ClassCastException when the root is not a ConstraintLayout.
         * requireViewById throws IllegalArgumentException for any id the layout lacks, so a
         * dropped or renamed view fails here at bind time. Arguments follow constructor order, so
         * a new view must be added at the same position in both places.
         */
        fun bind(view: View): BookTopBinding = BookTopBinding(
            view as ConstraintLayout,
            view.requireViewById(R.id.container),
            view.requireViewById(R.id.layoutMain),
            view.requireViewById(R.id.ivThumbnail),
            view.requireViewById(R.id.tvTitle),
            view.requireViewById(R.id.tvAuthor),
            view.requireViewById(R.id.tvLevelIntroductory),
            view.requireViewById(R.id.tvLevelBeginner),
            view.requireViewById(R.id.tvLevelIntermediate),
            view.requireViewById(R.id.tvLevelAdvanced),
            view.requireViewById(R.id.tvPurchaseStatus),
            view.requireViewById(R.id.tvPartialPurchase),
            view.requireViewById(R.id.btnStatus),
            view.requireViewById(R.id.btnFreeFirst),
            view.requireViewById(R.id.btnFreeSecond),
            view.requireViewById(R.id.ivFreeInfo),
            view.requireViewById(R.id.cvBanner),
            view.requireViewById(R.id.rvMenu),
        )
    }
}
