package app.profile.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope

/** Scrolls the list to the stored selection, if one beyond the first item is set. */
internal class ScrollToSelectedEffect(
    private val listState: LazyListState,
    private val selectedIndex: MutableIntState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Index 0 is already at the top, so no scroll is needed; negative values are skipped too.
        if (selectedIndex.intValue > 0) {
            listState.scrollToItem(selectedIndex.intValue)
        }
    }
}
