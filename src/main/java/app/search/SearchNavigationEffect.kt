/*
 * Ends the walkthrough toward search: it records completion for the auto-trial request, returns
 * RESULT_OK with the closeInitialGuidanceToSearch flag, finishes the activity, then cancels the
 * view model's pager job.
 */
package app.search

import android.app.Activity
import android.content.Intent
import androidx.navigation.NavController

suspend fun searchNavigationEffect(navigation: NavController, guidanceViewModel: GuidanceViewModel) {
    val activity = (navigation.context as Activity)
    GuidanceViewModel.markWalkthroughCompleted(guidanceViewModel, navigation)
    activity.setResult(Activity.RESULT_OK, Intent().apply {
        putExtra("closeInitialGuidanceToSearch", true)
    })
    activity.finish()
    guidanceViewModel.job?.cancel()
}
