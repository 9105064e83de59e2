/*
 * Marks a DBQuizCategoryUsedDate unsynced, passes it to the h0 of the v_2 argument, stores the
 * result on a DBQuizInfo and returns that DBQuizInfo. Kind 0 writes businessUsedDate and every
 * other kind writes consumerUsedDate; neither branch touches userId or category.
 */
package app.data

import io.realm.v_2
import jp.co.valnerio.lanbelix.realm.models.DBQuizCategoryUsedDate
import jp.co.valnerio.lanbelix.realm.models.DBQuizInfo
import kotlin.jvm.internal.Lambda

class CategoryDateSaver(
    val usedDate: DBQuizCategoryUsedDate,
    val info: DBQuizInfo,
    val kind: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val db = value as v_2
                usedDate.synced = false
                val managed = db.h0(usedDate) as DBQuizCategoryUsedDate
                info.businessUsedDate = managed
                return info
            }
            else -> {
                val db = value as v_2
                usedDate.synced = false
                val managed = db.h0(usedDate) as DBQuizCategoryUsedDate
                info.consumerUsedDate = managed
                return info
            }
        }
    }
}
