/*
 * Declares the Retrofit endpoints for quiz category used dates. GET and POST share the relative
 * path user-quiz-category-used-date/. GET pages results through query parameters, and POST sends a
 * wrapped list of request bodies.
 */
package jp.co.valnerio.lanbelix.network.request.quizcategoryuseddate

import jp.co.valnerio.lanbelix.network.request.UserApiPostRequestBody
import jp.co.valnerio.lanbelix.network.response.GetUserQuizCategoryUsedDateResponse
import jp.co.valnerio.lanbelix.network.response.UserApiGetResponse
import jp.co.valnerio.lanbelix.network.response.UserApiPostResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface QuizCategoryUsedDateService {
    /**
     * When a caller leaves them out, the defaults ask for records from modified 0, offset 0 and up
     * to 200 at a time.
     */
    @GET("user-quiz-category-used-date/")
    suspend fun executeGetQuizCategoryUsedDate(
        @Query("modified") modified: Long = 0,
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 200
    ) : Response<UserApiGetResponse<GetUserQuizCategoryUsedDateResponse>>

    @POST("user-quiz-category-used-date/")
    suspend fun executePostQuizCategoryUsedDate(
        @Body requestBody: UserApiPostRequestBody<List<PostUserQuizCategoryUsedDateRequestBody>>
    ) : Response<UserApiPostResponse>
}
