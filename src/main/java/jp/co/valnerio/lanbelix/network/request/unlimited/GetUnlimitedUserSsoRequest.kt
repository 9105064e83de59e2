/*
 * Declares the suspend call that fetches the single-sign-on result for an unlimited user by course
 * user id.
 */
package jp.co.valnerio.lanbelix.network.request.unlimited

import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromUnlimitedUserApi

interface GetUnlimitedUserSsoRequest {
    suspend operator fun invoke(
        courseUserId: String
    ): ResultOfReceivedResponseFromUnlimitedUserApi
}
