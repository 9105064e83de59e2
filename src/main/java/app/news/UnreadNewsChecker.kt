package app.news

import io.realm.RealmQuery

import app.model.AppConfig
import app.model.Environment2
import app.realm.sync.NewsSource

import repository.NewsRepository

class UnreadNewsChecker(
    val newsRepository: NewsRepository,
) {
    /** Tells whether the query for [id] still matches news that are not read. */
    fun hasUnread(id: String): Boolean? {
        val repository = newsRepository
        // The news source newsDAO() builds (jp.co.valnerio.lanbelix.dao.RealmDAOKt), made here
        // directly; the query needs only its realm and mode, not its sync adapters.
        val news = NewsSource(repository.realmProvider.openRealm().realm, null, null, AppConfig.currentEnvironment == Environment2.PRODUCTION)
        val query: RealmQuery<*> = news.buildNewsQuery(id)
        // Only unread entries are counted (the row keeps isRead as urgent), so a nonzero count means some unread news matches id.
        query.equalTo("urgent", false)
        return query.count() != 0L
    }
}
