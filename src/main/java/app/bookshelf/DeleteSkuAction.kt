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
        // If there is a current search filtered array, removes the corresponding element by its id.
        viewModel.skus = if(viewModel.query.isNotEmpty()) {
            val filterArr = ArrayList(viewModel.skus)
            filterArr.removeAll { it.alcSkuId == alcSkuId }
            filterArr
        } else newList
    }
}
