/*
 * Drops the book with the given id from both skuList and skus, then deletes its PDF and audio
 * files even when the id was not in the list.
 */
package app.bookshelf

internal suspend fun removeSkuAction(viewModel:AudioLibraryViewModel,alcSkuId: String) {
    val newList = viewModel.skuList.value.toMutableList()
    val removedAt = newList.indexOfFirst { it.alcSkuId == alcSkuId }

    if (removedAt != -1) {
        newList.removeAt(removedAt)
        viewModel.skuList.value = newList
        viewModel.skus = newList
    }

    viewModel.tracker.deletePdfFiles(alcSkuId)
    viewModel.kvStore.deleteAudioFile(alcSkuId)
}
