/*
 * Once the RecyclerView has been laid out, builds a three-column grid of content tiles sized from
 * its measured width, routes tile taps to a kind-0 BookTopActionHandler and submits the items.
 */
package booktop

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.book.list.ContentAdapter
import java.util.ArrayList
import jp.co.valnerio.lanbelix.R

class BannerGridLayoutListener(val observer: ViewTreeObserver, val recyclerView: RecyclerView, val items: ArrayList<Any>, val fragment: BookTopFragment) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (observer.isAlive) {
            // Unregistering first makes the setup run only once.
            observer.removeOnGlobalLayoutListener(this)
        }
        if (recyclerView.context == null) {
            return
        }
        val spanItemCount = 3
        val margin = recyclerView.context.resources.getDimensionPixelOffset(R.dimen.itemspace_list)
        // Example: width 1080 and margin 12 give (1080 - 36) / 3 = 348 pixels per tile.
        val width = (recyclerView.measuredWidth - margin * spanItemCount) / spanItemCount
        val adapter = ContentAdapter(recyclerView.context, width, BookTopActionHandler(fragment, 0))
        val glm = GridLayoutManager(
            recyclerView.context, spanItemCount
        )
        recyclerView.layoutManager = glm
        recyclerView.adapter = adapter
        adapter.submitList(items)
    }
}
