/*
 * Declares the token-renew endpoint. It POSTs RefreshTokenData as the request body with fixed
 * headers and returns the whole Response, including error statuses.
 */
package jp.co.valnerio.lanbelix.network.request

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface AuthService {
    @Headers(
        "Accept: application/json",
        "Content-Type: application/json; charset=UTF-8",
        "LANBELIX-APP-API-KEY: YOUR_API_KEY",
        "X-LanbelixToken: {target token}"
    )
    @POST("course-auth/renew-token")
    suspend fun executeAuthToken(@Body body: RefreshTokenData): Response<ResponseTokenData>
}
