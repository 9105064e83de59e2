package transaction

import io.realm.Realm
import jp.co.valnerio.lanbelix.realm.models.DBNewsData

/**
 * Kind 1 marks the stored news row with this id as read (NewsViewModel.storeNews; the row keeps
 * the read state as urgent, as repository.NewsRepository.saveNews stores it).
 */
class NewsTransaction(private val newsId: String, private val kind: Int) : Realm.Transaction {
    override fun execute(realm: Realm) {
        when (kind) {
            1 -> {
                val row = realm.where(DBNewsData::class.java).equalTo("newsId", newsId).findFirst() ?: return
                row.urgent = true
            }
        }
    }
}
