/*
 * Loads the book's info, attaches a cover thumbnail URL and replaces viewModel.bookData, which
 * BookmarkToggler and CategorySelector later read.
 */
package app.book.action

import android.content.Context
import app.common.AppHelpers
import booklist.BookDetailMapper
import jp.co.valnerio.lanbelix.domain.entity.display.Thumbnail

class ThumbnailSaver(
    private val viewModel: CourseUnitListViewModel,
    private val context: Context,
    private val bookId: String
) {
    fun save() {
        val audio = viewModel.audioDownloader.audioRepository.loadBookInfo(context, bookId)
        val url = AppHelpers.getPublicContentsBaseUrl()
        // For bookId B1 this gives the base URL followed by /B1/B1_cover.png.
        val thumbnails = "$url/$bookId/${bookId}_cover.png"
        viewModel.bookData = BookDetailMapper.toBookDetail(audio.copy(thumbnail = Thumbnail(bookId, thumbnails)), emptyList())
    }
}
