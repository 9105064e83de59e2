/*
 * Holds one book's read and listen progress, copies it into a CKRecord, and compares by value over
 * all eight fields. The lateinit properties must all be set before fillRecord, equals, hashCode or
 * toString reads them, or Kotlin throws UninitializedPropertyAccessException. SaveUsageLambda sets
 * every one of them before it calls fillRecord.
 */
package app.usage

import java.util.Date
import jp.co.valnerio.lanbelix.domain.entity.CKRecord
import jp.co.valnerio.lanbelix.domain.entity.TimeEntity

class BookProgress {
    lateinit var alcSkuId: String
    lateinit var readLastUse: Date
    lateinit var listenLastUse: Date
    lateinit var readAudioTime: TimeEntity
    lateinit var listenAudioTime: TimeEntity
    var readAudioNumber: Int = 0
    var readCurrentPageNumber: Int = 0
    var listenCurrentPageNumber: Int = 0

    /**
     * alcSkuId is always written. The listen and read groups are written only when their flag is
     * true, so a false flag leaves that group's keys in the record untouched. Audio times are
     * stored as their `second` value, not as the TimeEntity itself.
     */
    fun fillRecord(record: CKRecord, fillRead: Boolean, fillListen: Boolean) {
        record["alcSkuId"] = alcSkuId
        if (fillListen) {
            record["listenCurrentPageNumber"] = listenCurrentPageNumber
            record["listenAudioTime"] = listenAudioTime.second
            record["listenLastUse"] = listenLastUse
        }
        if (fillRead) {
            record["readCurrentPageNumber"] = readCurrentPageNumber
            record["readAudioNumber"] = readAudioNumber
            record["readAudioTime"] = readAudioTime.second
            record["readLastUse"] = readLastUse
        }
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookProgress) return false

        // Compares the same eight fields that hashCode folds in, so objects that are equal also
        // get equal hashes.
        if (this.alcSkuId.equals(other.alcSkuId) == false) return false
        if (this.listenAudioTime.equals(other.listenAudioTime) == false) return false
        if (this.listenCurrentPageNumber.equals(other.listenCurrentPageNumber) == false) return false
        if (this.listenLastUse != other.listenLastUse) return false
        if (this.readAudioNumber != other.readAudioNumber) return false
        if (this.readAudioTime != other.readAudioTime) return false
        if (this.readCurrentPageNumber != other.readCurrentPageNumber) return false
        if (this.readLastUse != other.readLastUse) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds each field in with the usual multiplier of 31. Int fields enter directly and the
        // others through their hashCode. Int overflow wraps around silently.
        var hash = alcSkuId.hashCode()
        hash = 31 * hash + listenAudioTime.hashCode()
        hash = 31 * hash + listenCurrentPageNumber
        hash = 31 * hash + listenLastUse.hashCode()
        hash = 31 * hash + readAudioNumber
        hash = 31 * hash + readAudioTime.hashCode()
        hash = 31 * hash + readCurrentPageNumber
        hash = 31 * hash + readLastUse.hashCode()
        return hash
    }

    override fun toString(): String {
        return "BookProgress(alcSkuId=$alcSkuId, listenAudioTime=$listenAudioTime, listenCurrentPageNumber=$listenCurrentPageNumber, listenLastUse=$listenLastUse, readAudioNumber=$readAudioNumber, readAudioTime=$readAudioTime, readCurrentPageNumber=$readCurrentPageNumber, readLastUse=$readLastUse)"
    }

}
