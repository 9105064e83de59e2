/*
 * Declares the per-user read-mark endpoints. One is a paged GET of records filtered by a modified
 * timestamp. The other is a POST that sends a record list wrapped in UserApiPostRequestBody.
 */
package jp.co.valnerio.lanbelix.network.request.news

import jp.co.valnerio.lanbelix.network.request.UserApiPostRequestBody
import jp.co.valnerio.lanbelix.network.response.UserApiGetResponse
import jp.co.valnerio.lanbelix.network.response.UserApiPostResponse
import jp.co.valnerio.lanbelix.network.response.news.GetUserNewsResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The user's read marks on the news (per-user API, user-news). */
interface UserNewsService {
    /**
     * By default the call starts at modified 0 and offset 0, with pages of up to 200 records.
     */
    @GET("user-news/")
    suspend fun executeGetUserNews(
        @Query("modified") modified: Long = 0,
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 200
    ): Response<UserApiGetResponse<GetUserNewsResponse>>

    @POST("user-news/")
    suspend fun executePostUserNews(
        @Body requestBody: UserApiPostRequestBody<List<GetUserNewsResponse>>
    ): Response<UserApiPostResponse>
}
