package jp.co.valnerio.lanbelix.network.request.kvstore

import com.squareup.moshi.Json

/**
 * ユーザーストア登録リクエストのリクエストボディ
 * @param jsonKey: String - Key for JSON object.
 * @param jsonData: String - Value for JSON object.
 * @param appUuid: String - Unique identifier of the app.
 * @param appPlatform: String = "android" - Platform of the app.
 */
data class PostUserKvStoreRequestBody(
    @Json(name = "jsonKey")
    var jsonKey: String,
    @Json(name = "jsonData")
    var jsonData: String,
    @Json(name = "appUuid")
    var appUuid: String,
    @Json(name = "appPlatform")
    var appPlatform: String = "android"
)
