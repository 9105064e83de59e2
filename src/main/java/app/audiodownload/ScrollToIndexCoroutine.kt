package app.audiodownload

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope

/** Scrolls the list of the fragment's binding to the index computed for [position]. */
class ScrollToIndexCoroutine(
    private val fragment: ListenFragment,
    private val position: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val f = fragment
        // This throws NullPointerException if the binding was cleared before the coroutine ran.
        val b = f.binding!!
        // The scroll target is computed from pendingPositions and position, and it is not position
        // itself.
        val rawValue = f.shiftedIndex(f.pendingPositions, position)
        (b.recyclerView as RecyclerView).scrollToPosition(rawValue)
    }
}
