/*
 * Declares the Retrofit endpoints for study history: a GET and a POST on the same relative path
 * user-study-history/. Both suspend and return the raw Response, so callers see the status code
 * and the error body instead of an exception on a non-2xx reply. The GET's arguments become the
 * modified, offset and limit query parameters.
 */
package jp.co.valnerio.lanbelix.network.request.obmevio

import jp.co.valnerio.lanbelix.network.request.UserApiPostRequestBody
import jp.co.valnerio.lanbelix.network.response.GetUserObmeVioResponse
import jp.co.valnerio.lanbelix.network.response.UserApiGetResponse
import jp.co.valnerio.lanbelix.network.response.UserApiPostResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ObmeVioService {
    /**
     * The defaults are modified 0, offset 0 and limit 200. ObmeVioRemote always passes all
     * three explicitly.
     */
    @GET("user-study-history/")
    suspend fun executeGetObmeVio(
        @Query("modified") modified: Long = 0,
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 200
    ): Response<UserApiGetResponse<GetUserObmeVioResponse?>>

    /**
     * The list is nested inside UserApiPostRequestBody, so the converter serializes the wrapper,
     * not a bare array.
     */
    @POST("user-study-history/")
    suspend fun executePostObmeVio(
        @Body
        requestBody: UserApiPostRequestBody<List<PostUserObmeVioRequestBody>>
    ): Response<UserApiPostResponse>
}
