/*
 * Acts only when the callback reports false: casts the study view model to DownloadViewModel and
 * the event to GetListenDownloads. It then launches DownloadNoticeCoroutine in the view model's
 * scope with the event's downloads and its three flags. A true answer does nothing, and a
 * mismatched view model or event throws.
 */
package app.audiodownload

import androidx.lifecycle.viewModelScope
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.domain.entity.display.AudioDownloadEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ListenDownloadsHandler(
    private val fragment: ListenFragment,
    private val event: AudioDownloadEvent
) : Function1<Boolean, Unit> {

    override fun invoke(allowed: Boolean) {
        if (!allowed) {
            val vm = fragment.studyViewModel as DownloadViewModel
            val get = event as AudioDownloadEvent.GetListenDownloads
            val downloads: List<ApiDownloadEntity> = get.downloads
            vm.viewModelScope.launch(
                block = DownloadNoticeCoroutine(vm, null, downloads,
                    get.downloadIfNotExists, get.updateAudio, get.playAudio) as suspend CoroutineScope.() -> Unit
            )
        }
    }
}
