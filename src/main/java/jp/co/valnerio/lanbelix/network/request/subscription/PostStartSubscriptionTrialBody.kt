/*
 * Moshi request body with appPlatform and appUuid; the one-argument constructor fixes the platform
 * to "android".
 */
package jp.co.valnerio.lanbelix.network.request.subscription

import com.squareup.moshi.Json

class PostStartSubscriptionTrialBody(
    @Json(name = "appPlatform") var appPlatform: String,
    @Json(name = "appUuid") var appUuid: String
) {

    constructor(appUuid: String) : this("android", appUuid)
}
