package app.profile.ui

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

/** Scrolls the list to item 12 when the screen is shown. */
internal class ScrollToItemEffect(
    private val listState: LazyListState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Runs on every launch, so returning to the screen resets the scroll position to this
        // item.
        listState.scrollToItem(12)
    }
}
