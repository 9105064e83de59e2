package jp.co.valnerio.lanbelix.network.request.coupon

import com.squareup.moshi.Json as o_2

/**
 * Same fields as PatchUserCouponRequestBody without appStep. appPlatform defaults to "android".
 */
data class PostUserCouponRequestBody(
    @o_2(name = "appUuid") var appUuid: String,
    @o_2(name = "couponCode") var couponCode: String,
    @o_2(name = "appPlatform") var appPlatform: String = "android",
)
