/*
 * Removes AUDIO from one download entry's data list and drops the entry if nothing remains. It
 * then deletes the audio file.
 */
package app.plan

import app.ui.screens.DownloadedDataType

suspend fun removeAudioTrack(owner: StateHolder, alcSkuId: String) {
    val stateFlow = owner.downloads
    val list = stateFlow.value.toMutableList()
    val index = list.indexOfFirst { it.alcSkuId == alcSkuId }
    if (index != -1) {
        val book = list[index]
        val trackList = book.downloadedDataList.toMutableList()
        val rapidReset = book.resetState
        trackList.remove(DownloadedDataType.AUDIO)
        if (trackList.isEmpty()) {
            list.removeAt(index)
        } else {
            // The entry keeps its other data, and resetState is inverted, for example from false
            // to true.
            list[index] = book.copy(
                resetState = !rapidReset,
                downloadedDataList = trackList
            )
        }
        // StateFlow ignores a value equal to its current one, but the flipped resetState makes the
        // entry differ even when AUDIO was absent.
        stateFlow.value = list
    }
    // The file is deleted even when no entry matched alcSkuId.
    owner.audioStore.deleteAudioFile(alcSkuId)
}
