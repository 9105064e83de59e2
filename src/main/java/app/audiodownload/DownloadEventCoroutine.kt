/*
 * After a 300 ms DelayCoroutine that is launched and joined, shows an indicator and hands a
 * DownloadNoticeHandler to PermissionDialogs.withIndicatorState with "downloading". This happens
 * only when the fragment's activity is a ReviewActivity; otherwise nothing follows the delay.
 */
package app.audiodownload

import androidx.lifecycle.lifecycleScope
import app.download.ReviewActivity
import app.permission3.PermissionDialogs
import app.common.ShowIndicatorCoroutine
import java.lang.ref.WeakReference
import jp.co.valnerio.lanbelix.domain.entity.display.AudioDownloadEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownloadEventCoroutine(
    private val fragment: ListenFragment,
    private val event: AudioDownloadEvent,
    private val targets: List<*>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch(block = DelayCoroutine()).join()
        val activity = fragment.activity
        val review = WeakReference(if (activity is ReviewActivity) activity else null).get()
        if (review != null) {
            // The indicator launch is not joined, so withIndicatorState runs right after it is
            // queued on Main.
            review.lifecycleScope.launch(Dispatchers.Main, block = ShowIndicatorCoroutine(review))
        }
        if (review != null) {
            PermissionDialogs.withIndicatorState(review, "downloading", DownloadNoticeHandler(review, fragment, event, targets))
        }
    }
}
