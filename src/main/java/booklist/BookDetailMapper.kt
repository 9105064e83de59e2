package booklist

import app.ui.screens.BookDetailData
import app.ui.screens.DownloadedData
import jp.co.valnerio.lanbelix.domain.entity.BookEntity

/**
 * A book as the book lists and the course unit list show it: its id, title, authors, cover, the
 * user's marks on it and what of it is on the device ([downloaded]).
 */
object BookDetailMapper {
    fun toBookDetail(entity: BookEntity, downloaded: List<DownloadedData>): BookDetailData =
        BookDetailData(
            alcSkuId = entity.info.alcSkuId,
            bookName = entity.info.name,
            authorName = entity.getAuthorJointedString(),
            bookImageUrl = entity.thumbnail?.thumbnailPath,
            isFavorite = entity.isFavorite,
            isPurchased = entity.isPurchased,
            isLearning = entity.isUsing,
            isRequired = false,
            isCompleted = false,
            resetState = false,
            downloadedDataList = downloaded,
            bookTags = emptyList(),
            favoritedEpochTimeMs = 0,
        )
}
