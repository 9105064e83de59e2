/*
 * Retrofit service that issues a GET on the relative "status" path with fixed JSON and app API key
 * headers. It returns the raw Response so callers can inspect both the code and the body.
 */
package jp.co.valnerio.lanbelix.network.request.v1.status

import jp.co.valnerio.lanbelix.network.response.v1.status.GetDefaultStatusResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers

interface StatusService {
    @Headers(
        "Accept: application/json",
        "Content-Type: application/json; charset=UTF-8",
        "LANBELIX-APP-API-KEY: YOUR_APP_API_KEY"
    )
    @GET("status")
    suspend fun executeGetStatus(): Response<GetDefaultStatusResponse>
}
