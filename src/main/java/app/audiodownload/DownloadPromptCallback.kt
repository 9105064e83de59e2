package app.audiodownload

import androidx.lifecycle.lifecycleScope
import app.permission3.DialogResult
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.domain.entity.display.AudioDownloadEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The listen tab's answer to the download prompt of a HandleDownloadNotice event
 * (AudioDownloadEventHandler): the chosen files go to DownloadEventCoroutine; a dismissed prompt
 * or an empty choice refreshes the audio state without downloading, as AudioDownloadEvent.Cancel
 * does.
 */
class DownloadPromptCallback(
    private val fragment: ListenFragment,
    private val event: AudioDownloadEvent
) : (DialogResult?, List<ApiDownloadEntity>) -> Any? {
    override fun invoke(result: DialogResult?, downloads: List<ApiDownloadEntity>): Any? {
        if (result == null || result == DialogResult.CANCEL || downloads.isEmpty()) {
            fragment.fetchAudioState(false, true, false)
            return Unit
        }
        return fragment.lifecycleScope.launch(Dispatchers.Main, block = DownloadEventCoroutine(fragment, event, downloads))
    }
}
