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
        val query: RealmQuery<*> = newsDAO(repository.realmProvider.realm()).queryById(id)
        // Only unread entries are counted, so a nonzero count means some unread news matches id.
        query.d("isRead", false)
        val realm = query.b
        realm.h()
        realm.a()
        realm.h()
        return query.a(query.c, false).d.j() != 0L
    }
}
