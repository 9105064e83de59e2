package app.plan

import app.ui.screens.DownloadedDataType

/**
 * Removes PDF from one download entry's data list and drops the entry once the list is empty. It
 * then deletes the PDF files, whether or not an entry matched.
 */
suspend fun removePdfTrack(owner: StateHolder, alcSkuId: String) {
    val stateFlow = owner.downloads
    val list = stateFlow.value.toMutableList()
    val index = list.indexOfFirst { it.alcSkuId == alcSkuId }
    if (index != -1) {
        val book = list[index]
        val trackList = book.downloadedDataList.toMutableList()
        val rapidReset = book.resetState
        trackList.remove(DownloadedDataType.PDF)
        if (trackList.isEmpty()) {
            list.removeAt(index)
        } else {
            // Inverting resetState makes the copy unequal to the old entry, so the StateFlow
            // publishes it even when PDF was absent.
            list[index] = book.copy(
                resetState = !rapidReset,
                downloadedDataList = trackList
            )
        }
        stateFlow.value = list
    }
    owner.pdfStore.deletePdfFiles(alcSkuId)
}
