package jp.co.valnerio.lanbelix.network.response.coupon

import com.squareup.moshi.Json as JsonName
import java.time.Instant

/**
 * expireDate must be an ISO-8601 UTC instant; otherwise Instant.parse throws on each access of
 * expireDateToEpochMilliseconds. modifiedAt defaults to 0L.
 */
data class PatchUserCouponResponse(
    @JsonName(name = "appUuid") var appUuid: String,
    @JsonName(name = "appPlatform") var appPlatform: String,
    @JsonName(name = "couponCode") var couponCode: String,
    @JsonName(name = "expireDate") var expireDate: String,
    @JsonName(name = "appStep") var appStep: Int,
    @JsonName(name = "status") var status: Int,
    @JsonName(name = "modifiedAt") var modifiedAt: Long = 0L
) {
    // UTC (Z Time) => epoch millisecond
    val expireDateToEpochMilliseconds: Long
        get() = Instant.parse(expireDate).toEpochMilli()
}
