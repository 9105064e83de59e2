package app.news

import io.realm.RealmQuery

import jp.co.valnerio.lanbelix.dao.newsDAO

import repository.NewsRepository

class UnreadNewsChecker(
    val newsRepository: NewsRepository,
) {
    /** Tells whether the query for [id] still matches news that are not read. */
    fun hasUnread(id: String): Boolean? {
        val repository = newsRepository
        val query: RealmQuery<*> = repository.realmProvider.openRealm().newsDAO().buildNewsQuery(id)
        // Only unread entries are counted, so a nonzero count means some unread news matches id.
        query.equalTo("isRead", false)
        return query.count() != 0L
    }
}
