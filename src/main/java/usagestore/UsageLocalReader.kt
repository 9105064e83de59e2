package usagestore

import app.common.AppHelpers
import app.data.QuizRealmStore
import app.realm.sync.UsageSource
import jp.co.valnerio.lanbelix.entity.set
import jp.co.valnerio.lanbelix.model.repository.ResultOfSavedResponseDataToLocalDb
import jp.co.valnerio.lanbelix.network.response.GetUserBookUsageResponse
import jp.co.valnerio.lanbelix.realm.models.DBBookUsage

/**
 * Stores the downloaded book-usage rows as RealmDAOKt's book-usage adapter builds them (the row of
 * the same SKU, else a new one keeping the server's tid). The channel picks the field the row's
 * JSON goes to, as DBBookUsage.setJsonData does for the app's mode. A downloaded row comes as sent.
 */
class UsageLocalReader(private val db: QuizRealmStore, private val store: UsageSource) {
    fun save(responses: List<GetUserBookUsageResponse>): ResultOfSavedResponseDataToLocalDb = try {
        val channel = if (AppHelpers.isCourseOrLibraryMode()) "business" else "consumer"
        store.realm.executeTransaction { realm ->
            for (response in responses) {
                val usage = realm.where(DBBookUsage::class.java).equalTo("alcSkuId", response.alcSkuId).findFirst()
                    ?: DBBookUsage().apply { tid = response.tid }
                usage.set(response, channel)
                realm.copyToRealmOrUpdate(usage)
            }
        }
        ResultOfSavedResponseDataToLocalDb.Success
    } catch (throwable: Throwable) {
        ResultOfSavedResponseDataToLocalDb.Failure(throwable)
    }
}
