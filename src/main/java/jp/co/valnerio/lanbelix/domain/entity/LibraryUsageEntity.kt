/*
 * Holds one book's listen and read progress, keyed by alcSkuId, and moves it between forms: JSON
 * through the snake_case names in the Json annotations, a CKRecord through the secondary
 * constructor and setCkrecord, and a server or local alcSkuId through convertData. Dates are kept
 * here as strings, while the record side holds Date values.
 */
package jp.co.valnerio.lanbelix.domain.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import extension.date
import java.util.Date
import app.util3.AppUtils

@JsonClass(generateAdapter = true)
data class LibraryUsageEntity(
    @Json(name = "alcsku_id") var alcSkuId: String,
    @Json(name = "listen_audio_time_second") var listenAudioTimeSecond: Double,
    @Json(name = "listen_current_page_number") var listenCurrentPageNumber: Int,
    @Json(name = "listen_last_use") var listenLastUse: String,
    @Json(name = "read_audio_number") var readAudioNumber: Int,
    @Json(name = "read_audio_time_second") var readAudioTimeSecond: Double,
    @Json(name = "read_current_page_number") var readCurrentPageNumber: Int,
    @Json(name = "read_last_use") var readLastUse: String,
) {
    companion object{
        /**
         * Each element is changed in place by convertData, so the returned list holds the same
         * objects as data, not copies.
         */
        fun convetData(data: List<LibraryUsageEntity>, forServer: Boolean): List<LibraryUsageEntity>{
            return data.map { it.convertData(forServer) }
        }
    }

    /**
     * The record keys for the two audio times (listenAudioTime, readAudioTime) differ from the
     * property names. A missing or differently typed value makes its cast throw. Both Date values
     * become "yyyy/MM/dd HH:mm:ss" text.
     */
    constructor(record: CKRecord) : this(alcSkuId = record.get("alcSkuId") as String,
        listenAudioTimeSecond = record.get("listenAudioTime") as Double,
        listenCurrentPageNumber = record.get("listenCurrentPageNumber") as Int,
        listenLastUse = AppUtils.formatDateJapan(pattern = "yyyy/MM/dd HH:mm:ss",
            date = record.get("listenLastUse") as Date),
        readAudioNumber = record.get("readAudioNumber") as Int,
        readAudioTimeSecond = record.get("readAudioTime") as Double,
        readCurrentPageNumber = record.get("readCurrentPageNumber") as Int,
        readLastUse = AppUtils.formatDateJapan(pattern = "yyyy/MM/dd HH:mm:ss",
            date = record.get("readLastUse") as Date)
    )

    /**
     * Overwrites alcSkuId on this instance and returns that same instance, so every holder of it
     * sees the new value.
     */
    fun convertData(forServer: Boolean): LibraryUsageEntity {
        alcSkuId = convertAlcSkuId(alcSkuId = alcSkuId, forServer = forServer)
        return this
    }

    //MARK :Convert to CKRecord
    fun createCkrecord(): CKRecord {
        val ckrecord = CKRecord("BookProgress").let {
            setCkrecord(ckRecord = it, read = true, listen = true)
        }
        return ckrecord
    }

    /**
     * alcSkuId is written whatever the flags are, so with both flags false the record gets only
     * that key. The given record is filled and returned, not copied.
     */
    fun setCkrecord(ckRecord: CKRecord, read: Boolean, listen: Boolean): CKRecord {
        ckRecord.put("alcSkuId", alcSkuId)
        if (listen) {    // listen data
            ckRecord.put("listenCurrentPageNumber",listenCurrentPageNumber)
            ckRecord.put("listenAudioTime",listenAudioTimeSecond)
            ckRecord.put("listenLastUse", listenLastUse.date())
        }
        if (read) {   // read data
            ckRecord.put("readCurrentPageNumber",readCurrentPageNumber)
            ckRecord.put("readAudioNumber", readAudioNumber)
            ckRecord.put("readAudioTime", readAudioTimeSecond)
            ckRecord.put("readLastUse", readLastUse.date())
        }
        return ckRecord
    }

}
