/*
 * Exposes one managed Realm DBNewsData row as LiveData that follows the row while the LiveData has
 * active observers. The constructor checks the row, stores it as the first value and builds one
 * listener. onActive adds that listener to the row and onInactive removes it, so changes arrive
 * only between those calls.
 */
package livedata

import androidx.lifecycle.LiveData
import io.realm.ObjectChangeSet
import io.realm.RealmObject
import io.realm.RealmObjectChangeListener
import jp.co.valnerio.lanbelix.realm.models.DBNewsData

class LiveRealmObject(
    data: DBNewsData?
) : LiveData<DBNewsData?>() {

    @JvmField
    val listener: NewsDataChangeListener

    init {
        requireNotNull(data) { "The object cannot be null!" }
        require(RealmObject.isManaged(data)) { "LiveRealmObject only supports managed RealmModel instances!" }
        require(RealmObject.isValid(data)) { "The provided RealmObject is no longer valid, and therefore cannot be observed for changes." }

        // This assigns the value directly rather than posting it, so under LiveData's rules
        // construction must happen on the main thread.
        value = data

        listener = NewsDataChangeListener(this)
    }

    /**
     * Posts the row again on each change, and null once the row is deleted (Realm's LiveRealmObject
     * listener).
     */
    class NewsDataChangeListener(private val liveData: LiveRealmObject) : RealmObjectChangeListener<DBNewsData> {
        override fun onChange(t: DBNewsData, changeSet: ObjectChangeSet?) {
            liveData.value = if (changeSet != null && changeSet.isDeleted) null else t
        }
    }

    override fun onActive() {
        // Tolerates a null value, as onInactive below does.
        val model = value
        // After a deletion the value is null, so a later activation registers nothing and the
        // LiveData stays at null.
        if (model != null && RealmObject.isValid(model)) {
            val listener = listener
            requireNotNull(listener) { "Listener should not be null" }
            require(RealmObject.isManaged(model)) { "Cannot add listener from this unmanaged RealmObject (created outside of Realm)" }
            RealmObject.addChangeListener(model, listener)
        }
    }

    override fun onInactive() {
        val model = value
        if (model != null && RealmObject.isValid(model)) {
            val listener = listener
            requireNotNull(listener) { "Listener should not be null" }
            require(RealmObject.isManaged(model)) { "Cannot remove listener from this unmanaged RealmObject (created outside of Realm)" }
            RealmObject.removeChangeListener(model, listener)
        }
    }
}
