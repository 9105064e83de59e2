/*
 * Data holder wrapping a reassignable list of BookChapterEntity entries as chapterList.
 */
package jp.co.valnerio.lanbelix.domain.entity.display

import jp.co.valnerio.lanbelix.domain.entity.BookChapterEntity

data class BookPage (
    var chapterList: List<BookChapterEntity>
)
