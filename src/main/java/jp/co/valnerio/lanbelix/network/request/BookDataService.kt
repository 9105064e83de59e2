/*
 * Retrofit declarations for the book data, code check, course book data and search endpoints. Each
 * one POSTs a body through the Retrofit's converter and returns a Response; the code check keeps
 * its body unconverted.
 */
package jp.co.valnerio.lanbelix.network.request

import jp.co.valnerio.lanbelix.domain.entity.ApiBookDataResult
import jp.co.valnerio.lanbelix.domain.entity.ApiCodeRequest
import jp.co.valnerio.lanbelix.domain.entity.ApiRequest
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface BookDataService {
    /**
     * The paths have no leading slash, so they add to the base URL's path rather than replacing
     * it.
     */
    @POST("book/data")
    suspend fun executeBookData(@Body body: ApiRequest): Response<BookData>

    // 書籍のよみとり
    @POST("book/code/check")
    suspend fun executeCourseBookCodeCheck(@Body body: ApiCodeRequest): Response<ResponseBody>

    // 書籍データ取得
    @Headers(
        "Accept: application/json",
        "Content-Type: application/json; charset=UTF-8",
        "LANBELIX-APP-API-KEY: YOUR_API_KEY",
        "X-LanbelixToken: {target token}"
    )
    /**
     * Only this endpoint declares fixed headers; the others send only what the client adds.
     */
    @POST("course/book/data")
    suspend fun executeCourseBookData(@Body body: ApiRequest): Response<BookData>

    // 書籍検索
    @POST("book/search")
    suspend fun executeBookSearch(@Body body: BookSearchRequest): Response<List<ApiBookDataResult>>
}
