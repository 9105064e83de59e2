/*
 * Launches a shadowing block in the given scope, waits for it, then stops speechScorer.
 */
package app.quiz3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private suspend fun ShadowingFragment.stopScorerAfterLaunch(coroutineScope: CoroutineScope) {
    coroutineScope.launch(block = ShadowingLaunchBlock(2, null)).join()
    speechScorer?.stop()
}
