/*
 * Retrofit endpoints for reading and writing the user's book favorites at user-book-favorite/.
 */
package jp.co.valnerio.lanbelix.network.request.bookfavorite

import jp.co.valnerio.lanbelix.network.request.UserApiPostRequestBody
import jp.co.valnerio.lanbelix.network.response.GetUserBookFavoriteResponse
import jp.co.valnerio.lanbelix.network.response.UserApiGetResponse
import jp.co.valnerio.lanbelix.network.response.UserApiPostResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface BookFavoriteService {
    /**
     * The defaults of 0, 0 and 200 apply only when a Kotlin caller omits arguments.
     * BookFavoriteRemote always passes all three.
     */
    @GET("user-book-favorite/")
    suspend fun executeGetBookFavorite(
        @Query("modified") modified: Long = 0,
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 200
    ): Response<UserApiGetResponse<GetUserBookFavoriteResponse>>

    @POST("user-book-favorite/")
    suspend fun executePostBookFavorite(
        @Body requestBody: UserApiPostRequestBody<List<PostUserBookFavoriteRequestBody>>,
    ): Response<UserApiPostResponse>
}
