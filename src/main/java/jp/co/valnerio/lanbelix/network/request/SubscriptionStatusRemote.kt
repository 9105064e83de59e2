/*
 * Sends subscription royalty entries and subscription status requests through
 * SubscriptionStatusService. The royalty post goes through the retrofitV2 client, while the status
 * request goes through retrofit, so the two calls depend on different client properties.
 */
package jp.co.valnerio.lanbelix.network.request

import jp.co.valnerio.lanbelix.domain.entity.ApiSubscriptionRequest
import jp.co.valnerio.lanbelix.domain.entity.ObmeVioForRoyaltyEntity
import jp.co.valnerio.lanbelix.domain.entity.SubscriptionStatusEntity
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.network.BaseDataManager
import retrofit2.Response

class SubscriptionStatusRemote(repo: Repository) : BaseDataManager(repo) {

    suspend fun execSubscriptionRoyalty(body: List<ObmeVioForRoyaltyEntity>): Response<Void> {
        return retrofitV2.create(SubscriptionStatusService::class.java).executeSubscriptionRoyalty(body)
    }

    /**
     * On success, body() returns the parsed SubscriptionStatusEntity.
     */
    suspend fun execSubscriptionStatus(body: ApiSubscriptionRequest): Response<SubscriptionStatusEntity> {
        return retrofit.create(SubscriptionStatusService::class.java).executeSubscriptionStatus(body)
    }
}
