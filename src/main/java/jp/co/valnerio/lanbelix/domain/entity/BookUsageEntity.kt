/*
 * Holds a book's per-mode usage progress (reading page and audio position, listening track and
 * time, mark-sheet title and subtitle, word-list position), each with its own last-use date, all
 * serializable. checkLatest compares this record's read and listen dates with another record's and
 * returns one status per mode, so callers can tell which copy is newer.
 */
package jp.co.valnerio.lanbelix.domain.entity

import util.createDefaultDate
import java.io.Serializable
import java.util.Date

data class BookUsageEntity (
    var alcSkuId: String,
    var read: ReadEntity = ReadEntity(),
    var listen: ListenEntity = ListenEntity(),
    var markSheet: MarkSheetEntity = MarkSheetEntity(),
    var wordList: WordListEntity = WordListEntity(),
) : Serializable {
    data class ReadEntity (
        var currentPageNumber: Int = 0,
        var audioNumber: Int = 0,
        var audioTime: TimeEntity = TimeEntity(0.0),
        var lastUse: Date = createDefaultDate(),
    ) : Serializable
    data class ListenEntity (
        var currentAudioNumber: Int = 0,
        var audioTime: TimeEntity = TimeEntity(0.0),
        var lastUse: Date = createDefaultDate(),
    ) : Serializable
    data class MarkSheetEntity (
        var currentTitleNumber: Int = 0,
        var currentSubTitleNumber: Int = 0,
        var lastUse: Date = createDefaultDate(),
    ) : Serializable
    data class WordListEntity (
        var currentWordNumber: Int = 0,
        var lastUse: Date = createDefaultDate(),
    ) : Serializable
    enum class LatestStatus {
        DEFAULT_DATE, SAME, I_AM_THE_LATEST, THEY_ARE_THE_LATEST
    }
    /**
     * Only read and listen are compared; a null argument makes both of its dates fall back to the
     * default date.
     */
    fun checkLatest(ent: BookUsageEntity?) : Pair<LatestStatus, LatestStatus> {
        return checkLatestDate(this.read.lastUse, ent?.read?.lastUse) to checkLatestDate(this.listen.lastUse, ent?.listen?.lastUse)
    }
    // Missing dates count as the default date.
    fun checkLatestDate(mine: Date?, theirs: Date?) : LatestStatus {
        val date = createDefaultDate()
        val mineDate = mine?: date
        val theirsDate = theirs?: date
        // Order matters: a tie is labelled DEFAULT_DATE only after the after/before checks fail,
        // so two missing dates give DEFAULT_DATE while two equal real dates give SAME.
        return when {
            mineDate.after(theirsDate) -> LatestStatus.I_AM_THE_LATEST
            mineDate.before(theirsDate) -> LatestStatus.THEY_ARE_THE_LATEST
            mineDate == date -> LatestStatus.DEFAULT_DATE
            else -> LatestStatus.SAME
        }
    }
    val defaultDate: Date
        get() {
            return createDefaultDate()
        }

    val lastUse : Date
        get() {
            // Newest of three dates; wordList.lastUse is not considered.
            return listOf(this.read.lastUse, this.listen.lastUse, this.markSheet.lastUse).max()
        }
}
