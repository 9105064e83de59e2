/*
 * Declares the call that updates one user's coupon, selected by code, and returns the shared
 * coupon result.
 */
package jp.co.valnerio.lanbelix.network.request.coupon

import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromUserCouponApi

interface PatchCouponRequest {
    suspend operator fun invoke(
        appUuid: String,
        couponCode: String,
        body: PatchUserCouponRequestBody,
    ): ResultOfReceivedResponseFromUserCouponApi
}
