/*
 * Declares the Retrofit POST to marksheet-result that sends a list of exam results as one JSON
 * array with fixed headers. The reply has no body, so only the status code tells the outcome.
 */
package jp.co.valnerio.lanbelix.network.request

import jp.co.valnerio.lanbelix.domain.entity.MarkSheetExamResultServer
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/** Sends finished mark-sheet exams (API V2). */
interface MarkSheetService {
    @POST("marksheet-result")
    @Headers(
        "Accept: application/json",
        "Content-Type: application/json; charset=UTF-8",
        "LANBELIX-APP-API-KEY: YOUR_API_KEY"
    )
    suspend fun executeMarkSheetResult(@Body body: List<MarkSheetExamResultServer>): Response<Void>
}
