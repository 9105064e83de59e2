/*
 * Takes PDF out of a book's downloaded data and publishes the result to both skuList and skus.
 */
package app.bookshelf

import app.ui.screens.DownloadedDataType

internal suspend fun removePdfAction(viewModel:AudioLibraryViewModel,alcSkuId: String) {
    val newList = viewModel.skuList.value.toMutableList()
    val index = newList.indexOfFirst { it.alcSkuId == alcSkuId }

    if (index != -1) {

        val downloadedList = newList[index].downloadedDataList.toMutableList()
        val isRequired = newList[index].isRequired

        downloadedList.remove(element = DownloadedDataType.PDF)

        // For example, [PDF] leaves an empty list and the book is dropped, while [PDF, AUDIO]
        // leaves [AUDIO] and keeps a copy with isRequired flipped. The PDF files are deleted
        // through tracker even when the id is not found.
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

    viewModel.tracker.deletePdfFiles(alcSkuId)
}
