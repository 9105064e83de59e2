/*
 * Declares the POST to user-subscription-trial/ that sends a PostStartSubscriptionTrialBody as
 * UTF-8 JSON with a fixed app API-key header. The reply is read as a
 * UserSubscriptionTrialResponse.
 */
package jp.co.valnerio.lanbelix.network.request.subscription

import jp.co.valnerio.lanbelix.network.response.UserSubscriptionTrialResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/** Starts the user's automatic trial (API V2). */
interface SubscriptionTrialService {
    @POST("user-subscription-trial/")
    @Headers(
        "Accept: application/json",
        "Content-Type: application/json; charset=UTF-8",
        "LANBELIX-APP-API-KEY: YOUR_API_KEY"
    )
    suspend fun executePostSubscriptionTrial(@Body requestBody: PostStartSubscriptionTrialBody): Response<UserSubscriptionTrialResponse>
}
