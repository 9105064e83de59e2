/*
 * Reports pager page changes to the view model: snapshotFlow emits the current page once, then
 * each new value, and every emission calls onPageChanged until the coroutine is cancelled.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.walkthrough

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow
import app.search.GuidanceViewModel
import kotlinx.coroutines.CoroutineScope

class ScreenObserveCoroutine(private val listState: PagerState, private val controller: GuidanceViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snapshotFlow { listState.currentPage }.collect { page ->
            controller.onPageChanged(page)
        }
    }
}
