/*
 * Contract for posting a trial-start body and getting back either the decoded trial response or a
 * failure result; the operator invoke lets callers call an instance like a function.
 */
package jp.co.valnerio.lanbelix.network.request.subscription

import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponse
import jp.co.valnerio.lanbelix.network.response.UserSubscriptionTrialResponse

interface PostStartSubscriptionTrialRequest {

    suspend operator fun invoke(requestBody: PostStartSubscriptionTrialBody): ResultOfReceivedResponse<UserSubscriptionTrialResponse>
}
