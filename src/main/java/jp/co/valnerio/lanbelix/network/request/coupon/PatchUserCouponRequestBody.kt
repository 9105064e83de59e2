package jp.co.valnerio.lanbelix.network.request.coupon

import com.squareup.moshi.Json

data class PatchUserCouponRequestBody(
    @Json(name = "appUuid") var appUuid: String,
    @Json(name = "couponCode") var couponCode: String,
    @Json(name = "appPlatform") var appPlatform: String = "android",
    @Json(name = "appStep") var appStep: Int,
) {
    /**
     * The argument order differs from the primary constructor. couponCode comes first, then
     * lanbelixUserId, which becomes appUuid. appStep is always 1.
     */
    constructor(couponCode: String, lanbelixUserId: String) : this(
        appUuid = lanbelixUserId,
        couponCode,
        appPlatform = "android",
        appStep = 1
    )

}
