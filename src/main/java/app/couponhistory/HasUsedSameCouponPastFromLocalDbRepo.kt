package app.couponhistory

import app.data.QuizRealmStore
import jp.co.valnerio.lanbelix.dao.couponDAO
import jp.co.valnerio.lanbelix.network.response.coupon.PostUserCouponResponse
import jp.co.valnerio.lanbelix.realm.models.DBCoupon

/**
 * Whether the user has used this coupon before: it comes back, or the device holds it, as ended
 * (app step 1, which ending a coupon sets; `DBCoupon.quantity` holds the app step).
 */
class HasUsedSameCouponPastFromLocalDbRepo(private val source: QuizRealmStore?) {
    fun hasUsedSameCouponPast(coupon: PostUserCouponResponse): Boolean {
        if (coupon.appStep == 1) return true
        val dataSource = source ?: return false
        val repo = dataSource.openRealm().couponDAO()
        try {
            val stored = repo.realm.where(DBCoupon::class.java).equalTo("couponCode", coupon.couponCode).findFirst()
            return stored != null && stored.quantity == 1
        } finally {
            repo.realm.close()
        }
    }
}
