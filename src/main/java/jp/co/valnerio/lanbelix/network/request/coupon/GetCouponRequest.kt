/*
 * Defines a callable that fetches coupons either as a page since modifiedAt or as one coupon by
 * code, with the same result type for both.
 */
package jp.co.valnerio.lanbelix.network.request.coupon

import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromUserCouponApi

interface GetCouponRequest {
    suspend operator fun invoke(modifiedAt: Long, limit: Int): ResultOfReceivedResponseFromUserCouponApi
    suspend operator fun invoke(couponCode: String): ResultOfReceivedResponseFromUserCouponApi
}
