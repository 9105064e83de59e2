/*
 * Retrofit endpoint GET test/, resolved against the base URL and sent with fixed JSON and API-key
 * headers. It returns the raw ResponseBody so callers can judge the status without decoding
 * anything.
 */
package jp.co.valnerio.lanbelix.network.request.test

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers

/**
 * Retrofitインターフェース
 * テスト
 */
interface TestService {

    /**
     * レスポンスがあるか確認API
     *
     * GET/test/
     */
    @GET("test/")
    @Headers(
        "Accept: application/json",
        "Content-Type: application/json; charset=UTF-8",
        "LANBELIX-APP-API-KEY: YOUR_API_KEY"
    )
    suspend fun executeGetTest(): Response<ResponseBody>
}
