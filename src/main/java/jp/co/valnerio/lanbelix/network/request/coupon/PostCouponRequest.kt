/*
 * Declares the call that registers a coupon code from a PostUserCouponRequestBody and returns the
 * API result.
 */
package jp.co.valnerio.lanbelix.network.request.coupon

import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromUserCouponApi

/**
 * クーポンコードを登録するAPIリクエスト。
 */
interface PostCouponRequest {

    suspend operator fun invoke(
        body: PostUserCouponRequestBody
    ): ResultOfReceivedResponseFromUserCouponApi

}
