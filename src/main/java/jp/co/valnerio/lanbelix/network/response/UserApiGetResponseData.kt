/*
 * Wraps one record of type T with its modification time and platform; appPlatform defaults to
 * "android" when it is not given.
 */
package jp.co.valnerio.lanbelix.network.response

import com.squareup.moshi.Json

data class UserApiGetResponseData<T>(
    @Json(name = "realmData") var realmData: T,
    @Json(name = "appPlatform") var appPlatform: String = "android",
    @Json(name = "modifiedAt") var modifiedAt: Long
)
