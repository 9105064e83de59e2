package livedata

import androidx.lifecycle.LiveData
import io.realm.RealmChangeListener
import io.realm.RealmResults
import jp.co.valnerio.lanbelix.realm.models.DBNewsData

/**
 * The news list's rows as LiveData (NewsViewModel.newsList), handed out as a list copy that the
 * adapter can take: set from the query's results at the start and again each time an observer
 * becomes active, so a row changed meanwhile (a read mark from the detail screen) shows when the
 * list comes back, and after each commit to the database while it is observed (the news sync).
 */
class LiveRealmResults(
    private val results: RealmResults<DBNewsData>
) : LiveData<List<DBNewsData>>() {

    init {
        value = ArrayList(results)
    }

    /** The query's rows after each commit (a sync that stores news), while the list is observed. */
    private val listener = RealmChangeListener<RealmResults<DBNewsData>> { value = ArrayList(it) }

    override fun onActive() {
        super.onActive()
        value = ArrayList(results)
        results.addChangeListener(listener)
    }

    override fun onInactive() {
        super.onInactive()
        results.removeChangeListener(listener)
    }
}
