package app.bookshelf

/**
 * The favourite mark is cleared first, even when the id is not in the list.
 */
internal suspend fun deleteSkuAction(viewModel:PdfLibraryViewModel,alcSkuId: String) {
    viewModel.repository.setFavorite(alcSkuId, false)
    val newList = viewModel.skuList.value.toMutableList()
    val removedAt = newList.indexOfFirst { it.alcSkuId == alcSkuId }

    if (removedAt != -1) {
        newList.removeAt(removedAt)
        viewModel.skuList.value = newList
        // If there is a current search filtered array, removes the corresponding element from the index.
        viewModel.skus = if(viewModel.query.isNotEmpty()) {
            val filterArr = ArrayList(viewModel.skus)
            filterArr.removeAt(removedAt)
            filterArr
        } else newList
    }
}
