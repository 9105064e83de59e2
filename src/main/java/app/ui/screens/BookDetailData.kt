/*
 * Holds an immutable snapshot of one library book: its status flags, tags, downloads and favorite
 * time; BookActionLambda reads it to pick an action.
 */
package app.ui.screens

data class BookDetailData(
    val alcSkuId: String,
    val bookName: String,
    val authorName: String?,
    val bookImageUrl: String?,
    val isFavorite: Boolean,
    val isPurchased: Boolean,
    val isLearning: Boolean,
    val isRequired: Boolean,
    val isCompleted: Boolean,
    val resetState: Boolean,
    val downloadedDataList: List<DownloadedData>,
    val bookTags: List<BookTagData>,
    val favoritedEpochTimeMs: Long,
)
