package app.audiodownload

import kotlinx.coroutines.CoroutineScope

/** Scrolls the list of the fragment's binding to the index computed for [position]. */
class ScrollToIndexCoroutine(
    private val fragment: ListenFragment,
    private val position: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // This throws NullPointerException if the binding was cleared before the coroutine ran.
        val binding = fragment.binding!!
        // The scroll target is computed from pendingPositions and position, and it is not position
        // itself.
        val rawValue = fragment.shiftedIndex(fragment.pendingPositions, position)
        binding.recyclerView.scrollToPosition(rawValue)
    }
}
