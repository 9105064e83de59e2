package app.coupon4

import app.data.QuizRealmStore
import jp.co.valnerio.lanbelix.model.repository.ResultOfSavedResponseDataToLocalDb
import jp.co.valnerio.lanbelix.network.response.coupon.GetUserCouponResponse
import jp.co.valnerio.lanbelix.network.response.coupon.PatchUserCouponResponse

/** The coupons stored on the device, as the coupon use cases save and query them. */
interface CouponLocalDataSource {
    val source: QuizRealmStore?
    fun saveCoupons(response: List<GetUserCouponResponse>): ResultOfSavedResponseDataToLocalDb
    fun savePatchedCoupons(response: PatchUserCouponResponse): ResultOfSavedResponseDataToLocalDb
}

/** The repository that saves the user-coupon API's answers: [CouponResponseSaver]. */
typealias SaveResponseToLocalDbRepo = CouponLocalDataSource

/** The repository whose store gives the last modified time to download from. */
typealias QueryModifiedAtRepo = CouponLocalDataSource
