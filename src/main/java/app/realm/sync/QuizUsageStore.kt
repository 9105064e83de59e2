package app.realm.sync

import io.realm.Realm
import jp.co.valnerio.lanbelix.realm.models.DBQuizUsageEntity
import java.util.ArrayList

/**
 * The sync source of the quiz usage rows, beside the other sources. The row keeps the server's tid
 * as uuid and its sendAPIFlag as completed (as DBQuizUsageEntity's mappers in entity/ read them).
 * The adapter is accepted but never stored, as in the other sources.
 */
class QuizUsageStore(
    @JvmField val realm: Realm,
    taggedAdapter: Function3<Any?, String?, (String) -> DBQuizUsageEntity?, Any?>?,
) : SyncSource {

    override fun markSent(realIds: Set<Any?>) {
        realm.executeTransaction { r ->
            r.where(DBQuizUsageEntity::class.java).`in`("uuid", realIds.map { it as String? }.toTypedArray())
                .findAll().forEach { it.completed = true }
        }
    }

    override fun loadUnsent(): ArrayList<*> =
        ArrayList(realm.copyFromRealm(realm.where(DBQuizUsageEntity::class.java).equalTo("completed", false).findAll()))

    override fun removeSent(items: ArrayList<*>) {
        // An empty list returns early, so nothing is queued.
        if (items.isEmpty()) return
        val ids = items.map { (it as DBQuizUsageEntity).uuid }.toTypedArray()
        realm.executeTransaction { r ->
            r.where(DBQuizUsageEntity::class.java).`in`("uuid", ids).findAll().deleteAllFromRealm()
        }
    }

    /** The books of the stored rows (a row keeps its sku in category). */
    fun alcSkuIds(): List<String> = realm.where(DBQuizUsageEntity::class.java).findAll().map { it.category }

    override fun countAll(): Number = realm.where(DBQuizUsageEntity::class.java).count()

    override fun countUnsent(): Number =
        realm.where(DBQuizUsageEntity::class.java).equalTo("completed", false).count()
}
