/*
 * Re-fetches audio state with the held event's three flags; an event that is not
 * HandleExclusiveDownload makes the cast throw ClassCastException.
 */
package app.audiodownload

import jp.co.valnerio.lanbelix.domain.entity.display.AudioDownloadEvent

class ExclusiveDownloadCallback(
    private val owner: ListenFragment,
    private val action: AudioDownloadEvent
) : () -> Unit {
    override fun invoke() {
        with(action as AudioDownloadEvent.HandleExclusiveDownload) {
            owner.fetchAudioState(downloadIfNotExists, updateAudio, playAudio)
        }
    }
}
