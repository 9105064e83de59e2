/*
 * Defines a UI action carrying an alcSkuId and a DownloadedData list.
 */
package app.bookshelf

import app.ui.screens.DownloadedData

data class RemoveDownloadedAction(val alcSkuId: String, val downloadedDataList: List<DownloadedData>) : UiAction()
