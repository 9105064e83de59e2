/*
 * Builds a flat, ordered list of index entries from a chapter and its sections, with the chapter's
 * own entry first and tagged as a chapter. Validity is judged only by the chapter entry, while
 * removeInvalid drops invalid sections.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class BookChapterEntity (
        var data: BookIndexDetailEntity,
        var sections: List<BookSectionEntity>? = null) {

    fun getAllEntry(): List<BookIndexDetailEntity> {
        // This changes the shared data object itself, so the chapter's entry is tagged CHAPTER
        // every time before it is added first.
        data.type = BookIndexDetailEntity.IndexType.CHAPTER
        val list: ArrayList<BookIndexDetailEntity> = arrayListOf()
        list.add(data)
        sections?.let {
            for (section in it) {
                list.addAll(section.allEntry)
            }
        }
        return list
    }

    fun isValid(): Boolean {
        return data.isValid()
    }

    fun removeInvalid() {
        sections = sections?.filter { it.isValid() }
    }
}
