/*
 * Declares the Retrofit endpoints for mark-sheet exam records: a paged GET filtered by modified
 * time and a POST of request bodies, both on user-marksheet-exam/ relative to the Retrofit base
 * URL.
 */
package jp.co.valnerio.lanbelix.network.request.marksheet

import jp.co.valnerio.lanbelix.network.request.UserApiPostRequestBody
import jp.co.valnerio.lanbelix.network.response.GetMarkSheetExamResponse
import jp.co.valnerio.lanbelix.network.response.UserApiGetResponse
import jp.co.valnerio.lanbelix.network.response.UserApiPostResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface MarkSheetExamService {
    @GET("user-marksheet-exam/")
    suspend fun executeGetMarkSheetExam(
        @Query("modified") modified: Long = 0,
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 200
    ): Response<UserApiGetResponse<GetMarkSheetExamResponse>>

    @POST("user-marksheet-exam/")
    suspend fun executePostMarkSheetExam(
        @Body requestBody: UserApiPostRequestBody<List<PostMarkSheetExamRequestBody>>
    ): Response<UserApiPostResponse>
}
