/*
 * Passed as the indicator's last handler, it makes the same fetchAudioState call with the
 * HandleExclusiveDownload event's downloadIfNotExists, updateAudio and playAudio flags.
 */
package app.audiodownload

import jp.co.valnerio.lanbelix.domain.entity.display.AudioDownloadEvent

class ExclusiveDownloadFallback(
    private val owner: ListenFragment,
    private val action: AudioDownloadEvent
) : () -> Unit {
    override fun invoke() {
        with(action as AudioDownloadEvent.HandleExclusiveDownload) {
            owner.fetchAudioState(downloadIfNotExists, updateAudio, playAudio)
        }
    }
}
