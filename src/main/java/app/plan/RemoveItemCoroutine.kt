/*
 * Removes the download entry for alcSkuId if one exists, then deletes its PDF files and audio file
 * either way.
 */
package app.plan

suspend fun removeItem(owner: StateHolder, alcSkuId: String) {
    val stateFlow = owner.downloads
    val list = stateFlow.value.toMutableList()
    val index = list.indexOfFirst { it.alcSkuId == alcSkuId }
    if (index != -1) {
        list.removeAt(index)
        stateFlow.value = list
    }
    owner.pdfStore.deletePdfFiles(alcSkuId)
    owner.audioStore.deleteAudioFile(alcSkuId)
}
