package jp.co.valnerio.lanbelix.network.request.kvstore

import com.squareup.moshi.Json as o_2

/**
 * ユーザーストア登録リクエストのリクエストボディ
 * @param jsonKey: String - Key for JSON object.
 * @param jsonData: String - Value for JSON object.
 * @param appUuid: String - Unique identifier of the app.
 * @param appPlatform: String = "android" - Platform of the app.
 */
data class PostUserKvStoreRequestBody(
    @o_2(name = "jsonKey")
    var jsonKey: String,
    @o_2(name = "jsonData")
    var jsonData: String,
    @o_2(name = "appUuid")
    var appUuid: String,
    @o_2(name = "appPlatform")
    var appPlatform: String = "android"
)
