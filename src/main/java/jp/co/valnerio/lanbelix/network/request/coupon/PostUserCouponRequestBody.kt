/*
 * Holds the JSON body for registering a coupon; appPlatform defaults to "android".
 */
package jp.co.valnerio.lanbelix.network.request.coupon

import com.squareup.moshi.Json

data class PostUserCouponRequestBody(
    @Json(name = "appUuid") var appUuid: String,
    @Json(name = "couponCode") var couponCode: String,
    @Json(name = "appPlatform") var appPlatform: String = "android",
)
