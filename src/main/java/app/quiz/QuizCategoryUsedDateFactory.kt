/*
 * Builds a new DBQuizCategoryUsedDate as a two-argument function, taking a channel string and a
 * boolean on each call. The two ids captured at construction are copied into every record it
 * creates.
 */
package app.quiz

import io.realm.RealmList
import java.util.UUID
import jp.co.valnerio.lanbelix.realm.models.DBQuizCategoryUsedDate
import kotlin.jvm.internal.Lambda

class QuizCategoryUsedDateFactory(
    @JvmField val `$alcSkuId`: String,
    @JvmField val `$lanbelixUserId`: String
) : Lambda<DBQuizCategoryUsedDate>(2), Function2<String, Boolean, DBQuizCategoryUsedDate> {
    override operator fun invoke(channel: String, marge: Boolean): DBQuizCategoryUsedDate {

        val dbUsedDate = DBQuizCategoryUsedDate()
        // All three lists start empty rather than null, because QuizUsedDateUpdater later calls
        // clear and add on them directly.
        dbUsedDate.quizzes = RealmList()
        dbUsedDate.usages = RealmList()
        dbUsedDate.history = RealmList()

        // Each call gets a fresh random uuid, so calling twice with the same arguments still
        // yields two distinct records.
        dbUsedDate.uuid = UUID.randomUUID().toString()
        dbUsedDate.memo = `$alcSkuId`
        dbUsedDate.tag = channel
        dbUsedDate.synced = marge
        dbUsedDate.remark = `$lanbelixUserId`
        return dbUsedDate
    }
}
