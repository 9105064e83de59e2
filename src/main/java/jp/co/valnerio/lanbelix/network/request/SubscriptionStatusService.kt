/*
 * Declares Retrofit suspend calls for a subscription status check and a royalty upload of a list
 * of entities. Both return Response, so non-2xx replies arrive as values the caller must check,
 * not as exceptions.
 */
package jp.co.valnerio.lanbelix.network.request

import jp.co.valnerio.lanbelix.domain.entity.ApiSubscriptionRequest
import jp.co.valnerio.lanbelix.domain.entity.ObmeVioForRoyaltyEntity
import jp.co.valnerio.lanbelix.domain.entity.SubscriptionStatusEntity
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

internal interface SubscriptionStatusService {
    @POST("subscription/check")
    suspend fun executeSubscriptionStatus(@Body body: ApiSubscriptionRequest): Response<SubscriptionStatusEntity>

    /**
     * These headers apply only to the royalty call, not to the status check.
     */
    @Headers(
        "Accept: application/json",
        "Content-Type: application/json; charset=UTF-8",
        "LANBELIX-APP-API-KEY: YOUR_API_KEY"
    )
    @POST("subscription-royalty")
    suspend fun executeSubscriptionRoyalty(@Body body: List<ObmeVioForRoyaltyEntity>): Response<Void>
}
