package app.realm.sync

import io.realm.Realm
import jp.co.valnerio.lanbelix.network.response.library.GetLibraryQuizCategoryUsedDateResponse
import jp.co.valnerio.lanbelix.realm.models.DBQuizCategoryUsedDate
import java.util.ArrayList

/**
 * The sync source of the quiz-category used dates, beside the other sources. The row keeps the
 * server's tid as uuid and its sendAPIFlag as synced (as DBQuizCategoryUsedDateKt reads them).
 * The adapters are accepted but never stored, as in the other sources.
 */
class CategoryUsedDateStore(
    @JvmField val realm: Realm,
    taggedAdapter: Function3<Any?, String?, (String) -> DBQuizCategoryUsedDate?, Any?>?,
    setQuizCategoryUsedDate: (DBQuizCategoryUsedDate.(GetLibraryQuizCategoryUsedDateResponse, String, String) -> Unit)? = null,
    alcSkuId: (GetLibraryQuizCategoryUsedDateResponse.() -> String)? = null,
) : SyncSource {

    override fun markSent(realIds: Set<Any?>) {
        realm.executeTransaction { r ->
            r.where(DBQuizCategoryUsedDate::class.java).`in`("uuid", realIds.map { it as String? }.toTypedArray())
                .findAll().forEach { it.synced = true }
        }
    }

    override fun loadUnsent(): ArrayList<*> =
        ArrayList(realm.copyFromRealm(realm.where(DBQuizCategoryUsedDate::class.java).equalTo("synced", false).findAll()))

    override fun removeSent(items: ArrayList<*>) {
        // An empty list returns early, so nothing is queued.
        if (items.isEmpty()) return
        val ids = items.map { (it as DBQuizCategoryUsedDate).uuid }.toTypedArray()
        realm.executeTransaction { r ->
            r.where(DBQuizCategoryUsedDate::class.java).`in`("uuid", ids).findAll().deleteAllFromRealm()
        }
    }

    override fun countAll(): Number = realm.where(DBQuizCategoryUsedDate::class.java).count()

    override fun countUnsent(): Number =
        realm.where(DBQuizCategoryUsedDate::class.java).equalTo("synced", false).count()
}
