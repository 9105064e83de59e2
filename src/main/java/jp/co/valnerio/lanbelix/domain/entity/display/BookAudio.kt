/*
 * Data holder wrapping a reassignable list of BookAudioGroup entries as chapterList.
 */
package jp.co.valnerio.lanbelix.domain.entity.display

import jp.co.valnerio.lanbelix.domain.entity.BookAudioGroup

data class BookAudio (
    var chapterList: List<BookAudioGroup>
)
