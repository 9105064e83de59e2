package coupon

import app.data.QuizRealmStore
import jp.co.valnerio.lanbelix.realm.models.DBCoupon

/** Reads the stored coupons (DBCoupon) for the subscription status. */
class CouponDao(private val database: QuizRealmStore) {

    /** The first stored coupon, or null when there is none. */
    fun find(): DBCoupon? = database.findAllOf(DBCoupon::class.java).firstOrNull()
}
