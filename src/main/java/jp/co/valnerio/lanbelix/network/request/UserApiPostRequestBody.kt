/*
 * Wraps any payload as realmDataList for Moshi and tags the request with appPlatform, which is
 * android unless set.
 */
package jp.co.valnerio.lanbelix.network.request

import com.squareup.moshi.Json

data class UserApiPostRequestBody<T>(
    @Json(name = "realmDataList")
    var realmDataList: T,
    @Json(name = "appPlatform")
    var appPlatform: String = "android",
)
