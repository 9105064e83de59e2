package jp.co.valnerio.lanbelix.network.request

import com.squareup.moshi.Json as o_2

/**
 * appPlatform defaults to "android", so callers usually set only the data list.
 */
data class UserApiPostRequestBody<T>(
    @o_2(name = "realmDataList")
    var realmDataList: T,
    @o_2(name = "appPlatform")
    var appPlatform: String = "android",
)
