package livedata

import androidx.lifecycle.LiveData
import io.realm.RealmChangeListener
import io.realm.RealmResults
import jp.co.valnerio.lanbelix.realm.models.DBNewsData

/**
 * The news list's rows as LiveData (NewsViewModel.newsList): starts with the query's results and
 * is set again on every change of them while it has active observers, as LiveRealmObject does for
 * one row. Written from its callers.
 */
class LiveRealmResults(
    private val results: RealmResults<DBNewsData>
) : LiveData<List<DBNewsData>>() {

    private val listener = RealmChangeListener<RealmResults<DBNewsData>> { value = it }

    init {
        value = results
    }

    override fun onActive() {
        super.onActive()
        if (results.isValid) {
            results.addChangeListener(listener)
        }
    }

    override fun onInactive() {
        super.onInactive()
        if (results.isValid) {
            results.removeChangeListener(listener)
        }
    }
}
