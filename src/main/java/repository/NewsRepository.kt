package repository

import app.data.QuizRealmStore
import jp.co.valnerio.lanbelix.network.response.news.GetUserNewsResponse
import jp.co.valnerio.lanbelix.realm.models.DBNewsData

/** The news kept in the local database (DBNewsData), as the unread check and the news sync read it. */
class NewsRepository(val realmProvider: QuizRealmStore) {

    /**
     * Each downloaded read state goes on the news row of its id (a row not stored yet is made with
     * the response's tid), as RealmDAOKt.newsDAO maps it: read state as urgent, the user as
     * category, the modification time as orderNo. The user id is accepted and not stored, as in
     * newsDAO. A downloaded unread state leaves a read row read.
     */
    fun saveNews(userId: String, news: List<Any>) {
        realmProvider.openRealm().use { resource ->
            resource.realm.executeTransaction { r ->
                for (item in news) {
                    val response = item as GetUserNewsResponse
                    val data = r.where(DBNewsData::class.java).equalTo("newsId", response.id).findFirst()
                        ?: DBNewsData().apply { uuid = response.tid; newsId = response.id }
                    // A read news stays read: a mark made here may not have reached the server yet.
                    data.urgent = data.urgent || response.isRead
                    data.category = response.appUuid
                    data.orderNo = response.modifiedAt
                    r.insertOrUpdate(data)
                }
            }
        }
    }

    companion object {
        /** The store over the given database (booktop.ViewModelFactory's NewsStore.create). */
        @JvmStatic
        fun create(database: QuizRealmStore): NewsRepository = NewsRepository(database)
    }
}
