package app.bookshelf

/**
 * Carries the SKU id together with its downloaded data entries.
 */
data class RemoveDownloaded(val alcSkuId: String, val downloadedDataList: List<DownloadedData>) : UiAction()
