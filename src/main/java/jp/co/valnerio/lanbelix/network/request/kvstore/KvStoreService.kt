/*
 * Declares the Retrofit endpoints for the user key-value store: a GET that reads entries and a
 * POST that registers them, both under the same path keyed by appUuid. Each method returns the raw
 * Retrofit Response, so callers such as GetUserKvStoreRequestImpl check the status code and body
 * themselves instead of catching HTTP errors.
 */
package jp.co.valnerio.lanbelix.network.request.kvstore

import jp.co.valnerio.lanbelix.network.response.GetUserKvStoreResponse
import jp.co.valnerio.lanbelix.network.response.UserApiPostResponse
import jp.co.valnerio.lanbelix.network.response.UserKvStoreApiGetResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * ユーザーストア関連のリクエストを行うサービス
 */
interface KvStoreService {

    /**
     * ユーザーストア・リクエストを実行し、レスポンスを取得する
     * @param appUuid アプリのUUID
     * @param modified 前回の同期時間
     * @param jsonKey 取得したいストアのキー
     * @return Retrofit2.Response<UserKvStoreApiGetResponse<GetUserKvStoreResponse>> ユーザーストアの取得リクエストのレスポンス
     */
    @Headers(
        "Accept: application/json",
        "Content-Type: application/json; charset=UTF-8",
        "LANBELIX-APP-API-KEY: YOUR_API_KEY"
    )
    /**
     * Arguments a caller leaves out fall back to these defaults, so every call sends both the
     * modified and the jsonKey query values.
     */
    @GET("user-kv-store/{appUuid}/")
    suspend fun executeGetRequest(
        @Path("appUuid") appUuid: String,
        @Query("modified") modified: Long = 0L,
        @Query("jsonKey") jsonKey: String = ""
    ): Response<UserKvStoreApiGetResponse<GetUserKvStoreResponse>>

    /**
     * ユーザーストア・リクエストを実行し、レスポンスを取得する
     * @param appUuid アプリのUUID
     * @param requestBody 登録リクエストのボディ
     * @return Retrofit2.Response<UserApiPostResponse> ユーザーストアの登録リクエストのジェイソンレスポンス
     */
    @Headers(
        "Accept: application/json",
        "Content-Type: application/json; charset=UTF-8",
        "LANBELIX-APP-API-KEY: YOUR_API_KEY"
    )
    /**
     * The Kotlin parameter is named userId, but it binds to the appUuid path segment, matching how
     * the GET side receives the loaded user id.
     */
    @POST("user-kv-store/{appUuid}/")
    suspend fun executePostRequest(
        @Path("appUuid") userId: String,
        @Body body: PostUserKvStoreRequestBody
    ): Response<UserApiPostResponse>
}
