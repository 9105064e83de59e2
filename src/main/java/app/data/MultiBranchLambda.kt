/*
 * Finds one Realm record by a single key, or applies an update to a DBObmeVio history. Kinds 1 to
 * 6 treat the argument as the key and context as an open Realm. Each queries one model for the
 * first record whose key field equals the argument, and returns a copy of it, or null when nothing
 * matches. Kind 0 ignores the argument and runs captured on the history held in context. Kinds 1
 * to 6 never read captured, and any other caseIndex throws.
 */
package app.data

import io.realm.Realm
import jp.co.valnerio.lanbelix.realm.models.DBBookFavorite
import jp.co.valnerio.lanbelix.realm.models.DBBookUsage
import jp.co.valnerio.lanbelix.realm.models.DBMarkSheetExam
import jp.co.valnerio.lanbelix.realm.models.DBQuizCategoryUsedDate
import jp.co.valnerio.lanbelix.realm.models.DBQuizUsageEntity
import jp.co.valnerio.lanbelix.realm.models.DBObmeVio
import kotlin.jvm.internal.Lambda

// Several lambda bodies share this class; caseIndex picks the body to run. The kinds that are
// libraries' internals stand unchanged in MultiBranchLambda.library.kt, and the walkthrough's route
// graph (kind 9) in app/walkthrough/WalkthroughRoutesLambda.kt, both out of the build.
class MultiBranchLambda(
    @JvmField val captured: Any?,
    @JvmField val caseIndex: Int,
    @JvmField val context: Any?,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Builds kind 0, with the update function stored in captured and the history stored in
     * context.
     */
    constructor(update: (DBObmeVio) -> Unit, history: DBObmeVio) : this(update, 0, history)

    /**
     * The casts are not checked against the kind, so passing the wrong argument or context type
     * for a caseIndex fails with an exception rather than returning null.
     */
    override fun invoke(o1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // The argument o1 is not used in this kind; the history to update comes only from
                // context.
                val factory = captured as (DBObmeVio) -> Unit
                val history = context as DBObmeVio
                factory(history)
                // Set after the update runs, so the returned history is marked unsent whatever the
                // update function did.
                history.sendAPIFlag = false
                return history
            }
            1 -> {
                val sku: String = o1 as String
                val _realm: Realm = context as Realm
                // findFirst returns a single record, so if several favorites share the key, only
                // the first match is returned.
                val query = _realm.where(DBBookFavorite::class.java)
                query.equalTo("alcSkuId", sku)
                val favorite = query.findFirst()
                // The result is the detached copy from copyFromRealm rather than the live managed
                // object, so callers can keep it after the Realm is closed.
                return if (favorite != null) _realm.copyFromRealm(favorite) else null
            }
            2 -> {
                val sku: String = o1 as String
                val _realm: Realm = context as Realm
                val query = _realm.where(DBBookUsage::class.java)
                query.equalTo("alcSkuId", sku)
                val usage = query.findFirst()
                return if (usage != null) _realm.copyFromRealm(usage) else null
            }
            3 -> {
                val o: String = o1 as String
                val _realm: Realm = context as Realm
                val query = _realm.where(DBMarkSheetExam::class.java)
                query.equalTo("id", o)
                val exam = query.findFirst()
                return if (exam != null) _realm.copyFromRealm(exam) else null
            }
            4 -> {
                val recordId: String = o1 as String
                val _realm: Realm = context as Realm
                val query = _realm.where(DBQuizCategoryUsedDate::class.java)
                query.equalTo("uuid", recordId)
                val date = query.findFirst()
                return if (date != null) _realm.copyFromRealm(date) else null
            }
            5 -> {
                val entityId: String = o1 as String
                val _realm: Realm = context as Realm
                val query = _realm.where(DBQuizUsageEntity::class.java)
                query.equalTo("userId", entityId)
                val entity = query.findFirst()
                return if (entity != null) _realm.copyFromRealm(entity) else null
            }
            6 -> {
                // The key is accepted as any Number, so an Int key also works; for example, 1700
                // becomes 1700L before it is compared with the Long field timeMillis.
                val tableId: Long = (o1 as Number).toLong()
                val _realm: Realm = context as Realm
                val query = _realm.where(DBObmeVio::class.java)
                query.equalTo("timeMillis", tableId)
                val history = query.findFirst()
                return if (history != null) _realm.copyFromRealm(history) else null
            }
            else -> throw IllegalArgumentException("Unknown kind: $caseIndex")
        }
    }
}
