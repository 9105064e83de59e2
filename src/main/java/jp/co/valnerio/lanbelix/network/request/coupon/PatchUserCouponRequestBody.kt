package jp.co.valnerio.lanbelix.network.request.coupon

import com.squareup.moshi.Json as o_2

data class PatchUserCouponRequestBody(
    @o_2(name = "appUuid") var appUuid: String,
    @o_2(name = "couponCode") var couponCode: String,
    @o_2(name = "appPlatform") var appPlatform: String = "android",
    @o_2(name = "appStep") var appStep: Int,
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
