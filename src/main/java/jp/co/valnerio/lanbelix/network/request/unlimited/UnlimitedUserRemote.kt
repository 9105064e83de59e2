/*
 * Exposes the two unlimited-user calls as suspend functions that build an UnlimitedUserService
 * from the inherited retrofit and return the raw Retrofit Response. The service proxy is created
 * anew on each call. Non-2xx replies come back as a Response rather than an exception, so status
 * checks are left to the caller.
 */
package jp.co.valnerio.lanbelix.network.request.unlimited

import jp.co.valnerio.lanbelix.network.UserApiSimpleConnector
import jp.co.valnerio.lanbelix.network.response.unlimited.GetUnlimitedUserSsoResponse
import jp.co.valnerio.lanbelix.network.response.unlimited.PostUnlimitedUserLoginResponse
import retrofit2.Response

class UnlimitedUserRemote : UserApiSimpleConnector() {

    suspend fun executeGetUnlimitedUserSsoRequest(
        courseUserId: String
    ): Response<GetUnlimitedUserSsoResponse> {
        return retrofit.create(UnlimitedUserService::class.java).executeGetUnlimitedUserSso(
            courseUserId = courseUserId
        )
    }

    suspend fun executePostUnlimitedUserLoginRequest(
        requestBody: PostUnlimitedUserLoginRequestBody
    ): Response<PostUnlimitedUserLoginResponse> {
        return retrofit.create(UnlimitedUserService::class.java).executePostUnlimitedUserLogin(
            requestBody = requestBody
        )
    }
}
