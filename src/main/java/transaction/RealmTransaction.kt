package transaction

import io.realm.Realm
import jp.co.valnerio.lanbelix.entity.invoke
import jp.co.valnerio.lanbelix.entity.updateOtherThanAnyColumns
import jp.co.valnerio.lanbelix.network.response.news.NewsContentResponse
import jp.co.valnerio.lanbelix.realm.models.DBNewsData

/**
 * The news sync's write of the visible CMS articles (kind 2, app.news.NewsSaveCollector), run as one
 * Realm transaction: a row already stored for an article's id keeps the columns
 * updateOtherThanAnyColumns leaves alone, a missing one is built in full (as RealmDAOKt.newsDAO maps
 * them). [source] is the news source asking.
 */
class RealmTransaction(
    private val items: List<*>,
    private val source: Any?,
    private val userId: String,
    private val kind: Int,
) : Realm.Transaction {
    override fun execute(realm: Realm) {
        for (item in items) {
            val news = item as NewsContentResponse
            val data = realm.where(DBNewsData::class.java).equalTo("newsId", news.id).findFirst()
            if (data != null) {
                data.updateOtherThanAnyColumns(news, userId)
                realm.insertOrUpdate(data)
            } else {
                realm.insertOrUpdate(DBNewsData(news, userId))
            }
        }
    }
}
