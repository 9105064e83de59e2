package transaction

import app.realm.sync.NewsSource
import io.realm.Realm
import jp.co.valnerio.lanbelix.network.response.news.NewsContentResponse
import jp.co.valnerio.lanbelix.entity.invoke
import jp.co.valnerio.lanbelix.entity.updateOtherThanAnyColumns
import jp.co.valnerio.lanbelix.realm.models.DBNewsData

/**
 * Kind 2 stores the news articles the news sync kept (NewsSaveCollector): each article goes onto
 * its stored row, matched by newsId, or onto a new row, as RealmDAOKt.newsDAO's article adapter
 * maps it. Written from its caller.
 */
class RealmTransaction(
    private val items: List<*>,
    private val dao: NewsSource,
    private val userId: String,
    private val kind: Int
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        when (kind) {
            2 -> for (item in items) {
                val news = item as NewsContentResponse
                val data = realm.where(DBNewsData::class.java).equalTo("newsId", news.id).findFirst()
                if (data != null) {
                    data.updateOtherThanAnyColumns(news, userId)
                } else {
                    realm.insertOrUpdate(DBNewsData(news, userId))
                }
            }
        }
    }
}
