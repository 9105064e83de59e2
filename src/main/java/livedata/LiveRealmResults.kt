package livedata

import androidx.lifecycle.LiveData
import io.realm.RealmResults
import jp.co.valnerio.lanbelix.realm.models.DBNewsData

/**
 * The news list's rows as LiveData (NewsViewModel.newsList): starts with the query's results and
 * hands them out again each time an observer becomes active, so a row changed meanwhile (a read
 * mark set from the detail screen) shows when the list comes back. Written from its callers.
 */
class LiveRealmResults(
    private val results: RealmResults<DBNewsData>
) : LiveData<List<DBNewsData>>() {

    init {
        value = results
    }

    override fun onActive() {
        super.onActive()
        value = results
    }
}
