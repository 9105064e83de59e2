/*
 * Holds a book's index as a list of chapters. allEntry flattens every chapter's entries into one
 * list. removeInvalid first drops chapters whose isValid check fails, so allEntry read afterwards
 * skips them.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class BookIndexEntity (
    var alcSkuId: String,
    var chapterList: List<BookChapterEntity>
){
    val allEntry: MutableList<BookIndexDetailEntity>
        get() {
            // A new list is built on each read, so adding to it leaves chapterList unchanged.
            val result: MutableList<BookIndexDetailEntity> = mutableListOf()
            for (bookChapterEntity in chapterList) {
                result.addAll(bookChapterEntity.getAllEntry())
            }
            return result
        }

    fun removeInvalid() {
        this.chapterList = this.chapterList.filter { it.isValid() }
    }
}
