/*
 * Holds the news state shared by the news fragments. newsList is a live Realm result queried once
 * at construction from spec. storeNews may record the chosen item in a transaction and start a
 * background sync, then replaces _news with that item.
 */
package app.news2

import androidx.lifecycle.viewModelScope
import booktop.ViewModelFactory
import app.quiz3.ErrorLogHandler
import io.realm.RealmResults
import jp.co.valnerio.lanbelix.dao.newsDAO
import jp.co.valnerio.lanbelix.realm.models.DBNewsData
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import livedata.LiveRealmObject
import livedata.LiveRealmResults
import app.data.remote.NewsStore
import sync.NewsRepository
import app.data.AppSetupCallbacks
import analytics.events.BaseViewModel

class NewsViewModel(spec: String, repository: NewsStore, newsRepository: NewsRepository) : BaseViewModel() {
    private val repository: NewsStore
    val newsRepository: NewsRepository
    val newsList: LiveRealmResults
    /**
     * Reading this before the first storeNews call throws UninitializedPropertyAccessException.
     */
    lateinit var _news: LiveRealmObject
    val dispatcher: ErrorLogHandler = ErrorLogHandler(CoroutineExceptionHandler.Key, 7)

    override fun getInitialState(): Any = Any()

    /**
     * A stored urgent item skips the transaction and the sync. A missing or non-urgent item runs
     * the AppSetupCallbacks transaction and then syncs.
     */
    fun storeNews(news: DBNewsData) {
        var add = true
        val id = news.newsId
        val realm = repository.realmProvider.openRealm().newsDAO().realm
        val dbNews: DBNewsData? = realm.where(DBNewsData::class.java).equalTo("newsId", id).findFirst()
        if (dbNews != null) {
            add = !dbNews.urgent
        }
        if (add) {
            realm.executeTransaction(AppSetupCallbacks(id, 1))
        }
        if (add) {
            // executeTransaction is synchronous, so the sync starts only after the transaction has
            // committed.
            viewModelScope.launch(Dispatchers.IO.plus(dispatcher)) { newsRepository.syncNews() }
        }
        // Each call builds a new LiveRealmObject, so observers of an earlier one don't see later
        // picks; the detail fragment observes only after this has been set.
        this._news = LiveRealmObject(news)
    }

    companion object {
        val EMPTY_SPEC: ViewModelFactory = ViewModelFactory(27)
    }

    init {
        this.repository = repository
        this.newsRepository = newsRepository
        @Suppress("UNCHECKED_CAST")
        this.newsList = LiveRealmResults(repository.realmProvider.openRealm().newsDAO().buildNewsQuery(spec).findAll() as RealmResults<DBNewsData>)
    }
}
