/*
 * Suspendable invoke contract that takes modifiedAt and limit and returns a user API result.
 */
package jp.co.valnerio.lanbelix.network.request.user

import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromUserApi

interface GetUserApiRequest {
    suspend operator fun invoke(
        modifiedAt: Long,
        limit: Int
    ): ResultOfReceivedResponseFromUserApi
}
