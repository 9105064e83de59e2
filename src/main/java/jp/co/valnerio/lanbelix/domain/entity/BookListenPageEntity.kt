/*
 * Holds a book's audio as groups of entries. It converts between a flat position across all groups
 * and a group/row pair. allEntity concatenates the groups in order, so its positions match the
 * flat index used by the two conversions.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class BookListenPageEntity (
    var alcSkuId: String = "",
    var audioList: MutableList<BookAudioGroup> = mutableListOf(),
) {
    val allEntity: MutableList<BookAudioEntity>
        get() {
            val result: MutableList<BookAudioEntity> = mutableListOf()
            for (bookAudioGroupEntity in this.audioList) {
                result.addAll(bookAudioGroupEntity.audioList)
            }
            return result
        }

    /**
     * The pair is read as (row, group), the reverse of what getEntityIndexPathWithIdx returns.
     * With group sizes [3, 2], (1, 1) gives 3 + 1 = 4.
     */
    fun getEntityIdxWithIndexPath(indexPath: Pair<Int, Int>): Int {
        val item = indexPath.first
        val group = indexPath.second
        var ret = 0

        for (i in 0 until group) {
            ret += this.audioList[i].audioList.count()
        }

        ret += item
        return ret
    }

    // When idx is past the end, the last group is returned with row 0.
    fun getEntityIndexPathWithIdx(idx: Int): Pair<Int, Int> {
        var idx = idx
        var group = 0
        var row = 0

        for ((index, i) in this.audioList.withIndex()) {
            if (idx >= i.audioList.count()) {
                idx -= i.audioList.count()
                group = index
                continue
            }
            group = index
            row = idx
            break
        }

        return Pair(group, row)
    }

}
