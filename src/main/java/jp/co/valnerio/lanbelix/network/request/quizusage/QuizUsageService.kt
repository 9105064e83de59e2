/*
 * Declares the Retrofit endpoints for quiz usage, a paged GET and a batch POST on the same
 * user-quiz-usage/ path. Both return the full Response, so callers can check the status and error
 * body.
 */
package jp.co.valnerio.lanbelix.network.request.quizusage

import jp.co.valnerio.lanbelix.network.request.UserApiPostRequestBody
import jp.co.valnerio.lanbelix.network.response.GetUserQuizUsageResponse
import jp.co.valnerio.lanbelix.network.response.UserApiGetResponse
import jp.co.valnerio.lanbelix.network.response.UserApiPostResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface QuizUsageService {
    /**
     * These defaults apply only when an argument is left out, and QuizUsageRemote passes all
     * three.
     */
    @GET("user-quiz-usage/")
    suspend fun executeGetQuizUsage(
        @Query("modified") modified: Long = 0,
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 200
    ): Response<UserApiGetResponse<GetUserQuizUsageResponse>>

    @POST("user-quiz-usage/")
    suspend fun executePostQuizUsage(
        @Body requestBody: UserApiPostRequestBody<List<PostUserQuizUsageRequestBody>>
    ): Response<UserApiPostResponse>
}
