package app.common

import app.permission3.findIndicator
import app.ui.BaseActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Launched on the main dispatcher by the listen tab before it asks for the "downloading" indicator
 * (DownloadEventCoroutine): the activity's active indicator, if one is attached, is set animating,
 * as BaseActivity.showIndicator's main-thread step does.
 */
class ShowIndicatorCoroutine(private val activity: BaseActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.findIndicator(pending = false)?.setAnimating(true)
    }
}
