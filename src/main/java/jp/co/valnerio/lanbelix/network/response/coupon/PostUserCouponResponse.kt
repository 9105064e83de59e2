/*
 * Moshi maps the coupon record returned by a post call onto this class, keeping the expiry as UTC
 * instant text.
 */
package jp.co.valnerio.lanbelix.network.response.coupon

import com.squareup.moshi.Json
import java.time.Instant

/**
 * Nothing caches the parsed expiry: each read of expireDateToEpochMilliseconds calls
 * Instant.parse, which throws on malformed text; modifiedAt defaults to 0L.
 */
data class PostUserCouponResponse(
    @Json(name = "appUuid") var appUuid: String,
    @Json(name = "appPlatform") var appPlatform: String,
    @Json(name = "couponCode") var couponCode: String,
    @Json(name = "expireDate") var expireDate: String,
    @Json(name = "appStep") var appStep: Int,
    @Json(name = "status") var status: Int,
    @Json(name = "modifiedAt") var modifiedAt: Long = 0L
) {
    // UTC (Z Time) => epoch millisecond
    val expireDateToEpochMilliseconds: Long
        get() = Instant.parse(expireDate).toEpochMilli()
}
