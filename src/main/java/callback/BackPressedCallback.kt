package callback

import app.realm.sync.syncModelOf
import io.realm.Realm
import io.realm.DynamicRealmObject

/** Deletes from the database the rows of [items] (by tid) once they are sent; [source] is the sync source asking. */
class BackPressedCallback(private val items: List<Any?>, private val code: Int, private val source: Any) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val ids = items.filterNotNull().map { DynamicRealmObject(it).getString("tid") }
        realm.where(syncModelOf(code)).`in`("tid", ids.toTypedArray()).findAll().deleteAllFromRealm()
    }
}
