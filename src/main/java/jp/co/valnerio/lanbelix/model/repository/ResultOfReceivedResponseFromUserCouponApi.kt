/*
 * Wraps the outcome of a user coupon API call in one sealed type: a Success holding an untyped
 * body, or a failure carrying a throwable and a response code. Callers branch with when and, on
 * Success, use the accessor that matches their request.
 */
package jp.co.valnerio.lanbelix.model.repository

import jp.co.valnerio.lanbelix.network.response.UserApiGetDataListResponse
import jp.co.valnerio.lanbelix.network.response.coupon.GetUserCouponResponse
import jp.co.valnerio.lanbelix.network.response.coupon.PatchUserCouponResponse
import jp.co.valnerio.lanbelix.network.response.coupon.PostUserCouponResponse

sealed class ResultOfReceivedResponseFromUserCouponApi {
    data class Success(val body: Any) : ResultOfReceivedResponseFromUserCouponApi() {
        /**
         * Returns an empty list, never null, if the body is not a list response or its conversion
         * yields null.
         */
        fun fetchGetRequestCouponList(): List<GetUserCouponResponse> =
            (body as? UserApiGetDataListResponse<*>)?.getDataListAsGetUserCouponResponse()
                ?: emptyList()

        /**
         * Hard cast: throws ClassCastException unless the body is a PostUserCouponResponse.
         */
        fun fetchPostRequestCoupon(): PostUserCouponResponse =
            body as PostUserCouponResponse

        /**
         * Throws likewise unless the body is a PatchUserCouponResponse.
         */
        fun fetchPatchRequestCoupon(): PatchUserCouponResponse =
            body as PatchUserCouponResponse
    }

    data class FailureAsExpired(
        val throwable: Throwable,
        val responseCode: Int
    ) : ResultOfReceivedResponseFromUserCouponApi()

    data class FailureAsActivateCountLimit(
        val throwable: Throwable,
        val responseCode: Int
    ) : ResultOfReceivedResponseFromUserCouponApi()

    data class FailureAsInvalidStatus(
        val throwable: Throwable,
        val responseCode: Int
    ) : ResultOfReceivedResponseFromUserCouponApi()

    data class FailureAsNotFound(
        val throwable: Throwable,
        val responseCode: Int
    ) : ResultOfReceivedResponseFromUserCouponApi()

    data class FailureAsUnknown(
        val throwable: Throwable,
        val responseCode: Int
    ) : ResultOfReceivedResponseFromUserCouponApi()

    /**
     * Here the response code is optional and defaults to null.
     */
    data class Failure(
        val throwable: Throwable,
        val responseCode: Int? = null
    ) : ResultOfReceivedResponseFromUserCouponApi()
}
