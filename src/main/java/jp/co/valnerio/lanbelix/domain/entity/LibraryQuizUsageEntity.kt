/*
 * Carries one quiz usage record for a SKU and quiz. It is built from a QuizUsageEntity, serialized
 * by Moshi under snake_case keys, and written into a CKRecord of type QuizProgress2.
 */
package jp.co.valnerio.lanbelix.domain.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import converter.DateConverter
import app.util3.AppUtils

@JsonClass(generateAdapter = true)
data class LibraryQuizUsageEntity(
    @Json(name = "alcsku_id")
    var alcSkuId: String,
    @Json(name = "quiz_id")
    var quizId: Int,
    var score: Double,
    @Json(name = "last_use")
    var lastUse: String
) {
    companion object {
        // Rewrites the SKU id of each entity in place and returns the same entities.
        fun convetData(data: List<LibraryQuizUsageEntity>, forServer: Boolean): List<LibraryQuizUsageEntity> {
            return data.map {
                it.alcSkuId = convertAlcSkuId(it.alcSkuId, forServer)
                it
            }
        }

        fun getEntites(libraryQuizUsages: List<LibraryQuizUsageEntity>): List<CKRecord> {
            return libraryQuizUsages.map {
                // Passing null makes getCkRecord create a fresh record for every entity.
                it.getCkRecord(null)
            }
        }

        fun getEntites1(quizUsages: List<QuizUsageEntity>): List<LibraryQuizUsageEntity> {
            return quizUsages.map {
                LibraryQuizUsageEntity(it)
            }
        }
    }

    /**
     * lastUse becomes text in the yyyy/MM/dd HH:mm:ss pattern, which getCkRecord later hands to
     * DateConverter.toDate.
     */
    constructor(entity: QuizUsageEntity) : this(
        alcSkuId = entity.alcSkuId,
        quizId = entity.quizId,
        score = entity.score,
        lastUse = AppUtils.formatDateJapan("yyyy/MM/dd HH:mm:ss", entity.lastUse)
    )

    fun getCkRecord(record: CKRecord?): CKRecord {
        // When a record is given, its fields are overwritten in place. Otherwise a new
        // QuizProgress2 record is made. Its keys are camelCase, unlike the JSON keys.
        val mCkRecord = record ?: CKRecord("QuizProgress2")
        mCkRecord.put("alcSkuId", alcSkuId)
        mCkRecord.put("quizId", quizId)
        mCkRecord.put("score", score)
        mCkRecord.put("lastUse", DateConverter.toDate(lastUse))
        return mCkRecord
    }
}
