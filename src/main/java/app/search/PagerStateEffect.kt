/*
 * Advances the two-question guidance pager. On the first page it moves the state to the second
 * preset and scrolls on. On the second page it records completion, returns the book-top flag and
 * finishes the activity.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.search

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.pager.PagerState
import androidx.navigation.NavController

@Suppress("UNCHECKED_CAST")
suspend fun pagerStateEffect(pagerState: PagerState, guidanceViewModel: GuidanceViewModel, navigation: NavController) {
    val preset = (GuidanceQuestionPreset.pages as List<GuidanceQuestionPreset>)[pagerState.currentPage]

    when(preset) {
        ClickListenerHolder -> guidanceViewModel.guidanceState().value = FocusChangeListenerHolder
        FocusChangeListenerHolder -> {
            val activity = (navigation.context as Activity)
            GuidanceViewModel.markWalkthroughCompleted(guidanceViewModel, navigation)
            activity.setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("closeInitialGuidanceToBookTop", true)
            })
            activity.finish()
            // Cancels the coroutine that startPagerEffect launched, which is the one running this
            // effect.
            guidanceViewModel.job?.cancel()
        }
    }
    pagerState.animateScrollToPage(pagerState.currentPage + 1)
}
