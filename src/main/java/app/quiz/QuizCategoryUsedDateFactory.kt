package app.quiz

import io.realm.RealmList
import io.realm.internal.RealmObjectProxy
import java.util.UUID
import jp.co.valnerio.lanbelix.realm.models.DBQuizCategoryUsedDate
import kotlin.jvm.internal.Lambda

class QuizCategoryUsedDateFactory(
    @JvmField val `$alcSkuId`: String,
    @JvmField val `$lanbelixUserId`: String
) : Lambda<DBQuizCategoryUsedDate>(2), Function2<String, Boolean, DBQuizCategoryUsedDate> {
    override operator fun invoke(channel: String, marge: Boolean): DBQuizCategoryUsedDate {

        val dbUsedDate = DBQuizCategoryUsedDate()
        if (dbUsedDate is RealmObjectProxy) {
            dbUsedDate.`realm$injectObjectContext`()
        }
        // Empty lists let QuizUsedDateUpdater clear and refill them without a null check.
        dbUsedDate.setQuizzes(RealmList())
        dbUsedDate.setUsages(RealmList())
        dbUsedDate.setHistory(RealmList())

        // Each call gets a fresh random id, so identical arguments still yield distinct records.
        dbUsedDate.setUuid(UUID.randomUUID().toString())
        dbUsedDate.setMemo(`$alcSkuId`)
        dbUsedDate.setTag(channel)
        dbUsedDate.setSynced(marge)
        dbUsedDate.setRemark(`$lanbelixUserId`)
        return dbUsedDate
    }
}
