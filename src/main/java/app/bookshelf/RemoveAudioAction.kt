/*
 * Takes AUDIO out of a book's downloaded data and publishes the result to both skuList and skus.
 */
package app.bookshelf

import app.ui.screens.DownloadedDataType

internal suspend fun removeAudioAction(viewModel:AudioLibraryViewModel,alcSkuId: String) {
    val newList = viewModel.skuList.value.toMutableList()
    val index = newList.indexOfFirst { it.alcSkuId == alcSkuId }

    if (index != -1) {

        val downloadedList = newList[index].downloadedDataList.toMutableList()
        val isRequired = newList[index].isRequired

        downloadedList.remove(element = DownloadedDataType.AUDIO)

        // For example, [AUDIO] leaves an empty list and the book is dropped, while [AUDIO, PDF]
        // leaves [PDF] and keeps a copy with isRequired flipped. The audio file is deleted even
        // when the id is not found.
        if(downloadedList.isEmpty()) {
            newList.removeAt(index)
        } else {
            newList[index] = newList[index].copy(
                isRequired = !isRequired,
                downloadedDataList = downloadedList
            )
        }
        viewModel.skuList.value = newList
        viewModel.skus = newList
    }

    viewModel.kvStore.deleteAudioFile(alcSkuId)
}
