/*
 * Declares the Retrofit endpoints for user book usage on one relative path. GET reads a page of
 * rows, and POST uploads rows wrapped in UserApiPostRequestBody.
 */
package jp.co.valnerio.lanbelix.network.request.bookusage

import jp.co.valnerio.lanbelix.network.request.UserApiPostRequestBody
import jp.co.valnerio.lanbelix.network.response.GetUserBookUsageResponse
import jp.co.valnerio.lanbelix.network.response.UserApiGetResponse
import jp.co.valnerio.lanbelix.network.response.UserApiPostResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface BookUsageService {
    /**
     * With the defaults the query is modified=0&offset=0&limit=200, and callers page by raising
     * offset.
     */
    @GET("user-book-usage/")
    suspend fun executeGetBookUsage(
        @Query("modified")  modified: Long = 0,
        @Query("offset")    offset: Int = 0,
        @Query("limit")     limit: Int = 200
    ): Response<UserApiGetResponse<GetUserBookUsageResponse>>

    @POST("user-book-usage/")
    suspend fun executePostBookUsage(
        @Body requestBody: UserApiPostRequestBody<List<PostUserBookUsageRequestBody>>
    ): Response<UserApiPostResponse>
}
