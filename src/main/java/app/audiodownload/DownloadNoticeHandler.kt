/*
 * Answers the boolean from the indicator check. True starts ExclusiveDownloadCoroutine in the
 * study view model's scope with the targets and the event's three flags. False shows an alert that
 * downloads are not possible during background processing and calls fetchAudioState with the same
 * flags.
 */
package app.audiodownload

import androidx.lifecycle.viewModelScope
import app.download.ReviewActivity
import app.util4.DialogUtils
import jp.co.valnerio.lanbelix.domain.entity.display.AudioDownloadEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DownloadNoticeHandler(
    private val activity: ReviewActivity,
    private val fragment: ListenFragment,
    private val event: AudioDownloadEvent,
    private val targets: List<*>
) : Function1<Boolean, Unit> {

    override fun invoke(allowed: Boolean) {
        if (allowed) {
            // The cast throws if the event is not HandleDownloadNotice.
            val vm = fragment.studyViewModel
            val handle = event as AudioDownloadEvent.HandleDownloadNotice
            // The coroutine runs in viewModelScope, so it outlives the fragment's view and is
            // cancelled only when the view model is cleared.
            vm.viewModelScope.launch(
                block = ExclusiveDownloadCoroutine(vm, null, targets,
                    handle.downloadIfNotExists, handle.updateAudio, handle.playAudio) as suspend CoroutineScope.() -> Unit
            )
        } else {
            DialogUtils.showAlert(activity,
                "バックグラウンド処理中は、ダウンロードはできません。",
                "バックグラウンド処理の完了をお待ちください。",
                "OK", ConstantProvider.unitFourth)
            val handle = event as AudioDownloadEvent.HandleDownloadNotice
            fragment.fetchAudioState(
                handle.downloadIfNotExists,
                handle.updateAudio,
                handle.playAudio
            )
        }
    }
}
