/*
 * Declares the library endpoints as GET/POST pairs on three paths: quiz_category_used_date, usage
 * and quizusage. Reads select data with the alcsku_id query, and writes send a JSON body. Every
 * method sends the same four fixed headers and returns the raw Retrofit Response.
 */
package jp.co.valnerio.lanbelix.network.request

import jp.co.valnerio.lanbelix.domain.entity.LibraryQuizUsageEntity
import jp.co.valnerio.lanbelix.domain.entity.LibraryUsageEntity
import jp.co.valnerio.lanbelix.network.request.library.PostLibraryQuizCategoryUsedDateRequestBody
import jp.co.valnerio.lanbelix.network.response.library.GetLibraryQuizCategoryUsedDateResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface LibraryService {

    @GET("library/quiz_category_used_date")
    @Headers(
        value = [
            "Accept: application/json"
            , "Content-Type: application/json; charset=UTF-8"
            , "LANBELIX-APP-API-KEY: YOUR_LANBELIX_APP_API_KEY"
            , "X-LanbelixToken: {target token}"
        ]
    )
    /**
     * alcSkuId is non-null, so the alcsku_id parameter is always present in the query string.
     */
    suspend fun executeGetLibraryQuizCategoryUsedDate(
        @Query(value = "alcsku_id") alcSkuId: String
    ): Response<List<GetLibraryQuizCategoryUsedDateResponse>>

    /**
     * The usage GET and POST share the path library/usage and differ only by HTTP method.
     */
    @GET("library/usage")
    @Headers(
        value = [
            "Accept: application/json",
            "Content-Type: application/json; charset=UTF-8",
            "LANBELIX-APP-API-KEY: YOUR_LANBELIX_APP_API_KEY",
            "X-LanbelixToken: {target token}"
        ]
    )
    suspend fun executeGetLibraryUsage(@Query(value = "alcsku_id") alcSkuId: String): Response<List<LibraryUsageEntity>>

    @GET("library/quizusage")
    @Headers(
        value = [
            "Accept: application/json",
            "Content-Type: application/json; charset=UTF-8",
            "LANBELIX-APP-API-KEY: YOUR_LANBELIX_APP_API_KEY",
            "X-LanbelixToken: {target token}"
        ]
    )
    /**
     * Retrofit omits a query parameter whose value is null, so lastUse = null produces
     * library/quizusage?alcsku_id=<id> with no last_use at all.
     */
    suspend fun executeGetLibraryQuiz(
        @Query(value = "alcsku_id") alcSkuId: String,
        @Query(value = "last_use") lastUse: String?
    ): Response<List<LibraryQuizUsageEntity>>

    @POST("library/usage")
    @Headers(
        value = [
            "Accept: application/json",
            "Content-Type: application/json; charset=UTF-8",
            "LANBELIX-APP-API-KEY: YOUR_LANBELIX_APP_API_KEY",
            "X-LanbelixToken: {target token}"
        ]
    )
    /**
     * Posts a single usage entity, while the quiz and category writes post lists.
     */
    suspend fun executePostLibraryUsage(@Body body: LibraryUsageEntity): Response<Void>

    @POST("library/quizusage")
    @Headers(
        value = [
            "Accept: application/json",
            "Content-Type: application/json; charset=UTF-8",
            "LANBELIX-APP-API-KEY: YOUR_LANBELIX_APP_API_KEY",
            "X-LanbelixToken: {target token}"
        ]
    )
    /**
     * An empty list is still sent, serialized as an empty JSON array body.
     */
    suspend fun executePostLibraryQuiz(@Body body: List<LibraryQuizUsageEntity>): Response<Void>

    @POST("library/quiz_category_used_date")
    @Headers(
        value = [
            "Accept: application/json",
            "Content-Type: application/json; charset=UTF-8",
            "LANBELIX-APP-API-KEY: YOUR_LANBELIX_APP_API_KEY",
            "X-LanbelixToken: {target token}"
        ]
    )
    /**
     * Unlike the other POSTs, this returns the unconverted ResponseBody, so the caller reads the
     * server's reply bytes itself.
     */
    suspend fun executePostLibraryQuizCategoryUsedDate(@Body body: List<PostLibraryQuizCategoryUsedDateRequestBody>): Response<ResponseBody>
}
