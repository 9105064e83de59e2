/*
 * Fills in a DBQuizCategoryUsedDate for one category and links it to a DBQuizInfo, as a
 * one-argument function that expects a v_2. Kind 0 labels it "business" and writes
 * businessUsedDate; every other kind labels it "consumer" and writes consumerUsedDate. The
 * DBQuizInfo is returned.
 */
package app.data

import app.realm.CategoryDateUpdater
import io.realm.v_2
import jp.co.valnerio.lanbelix.realm.models.DBQuizCategoryUsedDate
import jp.co.valnerio.lanbelix.realm.models.DBQuizInfo
import kotlin.jvm.internal.Lambda

class CategoryDateRecorder(
    val updater: CategoryDateUpdater,
    val usedDate: DBQuizCategoryUsedDate,
    val userId: String,
    val info: DBQuizInfo,
    val kind: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val db = value as v_2
                // The updater runs first, so the user id, category and unsynced flag set below
                // always override anything it writes to those fields.
                updater.invoke(usedDate)
                usedDate.userId = userId
                usedDate.category = "business"
                usedDate.synced = false
                val managed = db.h0(usedDate) as DBQuizCategoryUsedDate
                info.businessUsedDate = managed
                return info
            }
            else -> {
                val db = value as v_2
                updater.invoke(usedDate)
                usedDate.userId = userId
                usedDate.category = "consumer"
                usedDate.synced = false
                val managed = db.h0(usedDate) as DBQuizCategoryUsedDate
                info.consumerUsedDate = managed
                return info
            }
        }
    }
}
