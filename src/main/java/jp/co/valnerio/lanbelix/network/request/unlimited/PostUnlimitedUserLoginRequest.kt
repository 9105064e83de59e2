/*
 * Declares the suspend call that posts the unlimited-user login body and returns the parsed login
 * response wrapped in ResultOfReceivedResponse.
 */
package jp.co.valnerio.lanbelix.network.request.unlimited

import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponse
import jp.co.valnerio.lanbelix.network.response.unlimited.PostUnlimitedUserLoginResponse

interface PostUnlimitedUserLoginRequest {
    suspend operator fun invoke(
        body: PostUnlimitedUserLoginRequestBody
    ): ResultOfReceivedResponse<PostUnlimitedUserLoginResponse>
}
