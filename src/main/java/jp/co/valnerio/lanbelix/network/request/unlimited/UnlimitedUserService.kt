/*
 * Declares the Retrofit endpoints for the unlimited-user API: a GET that puts courseUserId into
 * the path and a POST that sends the login body as JSON. Both add fixed headers and return
 * Response, so a non-2xx status is not thrown.
 */
package jp.co.valnerio.lanbelix.network.request.unlimited

import jp.co.valnerio.lanbelix.network.response.unlimited.GetUnlimitedUserSsoResponse
import jp.co.valnerio.lanbelix.network.response.unlimited.PostUnlimitedUserLoginResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface UnlimitedUserService {

    @Headers(
        "Accept: application/json",
        "Content-Type: application/json; charset=UTF-8",
        "LANBELIX-APP-API-KEY: YOUR_API_KEY",
    )
    /**
     * Retrofit URL-encodes courseUserId into the {courseUserId} segment.
     */
    @GET("unlimited-user/{courseUserId}/sso")
    suspend fun executeGetUnlimitedUserSso(
        @Path("courseUserId")
        courseUserId: String
    ): Response<GetUnlimitedUserSsoResponse>

    @Headers(
        "Accept: application/json",
        "Content-Type: application/json; charset=UTF-8",
        "LANBELIX-APP-API-KEY: YOUR_API_KEY",
    )
    @POST("unlimited-user/login")
    suspend fun executePostUnlimitedUserLogin(
        @Body requestBody: PostUnlimitedUserLoginRequestBody
    ): Response<PostUnlimitedUserLoginResponse>
}
