/*
 * Realm model for a coupon keyed by couponCode, with quantity, maxUses and epoch-millis
 * timestamps. equals and hashCode cover six fields: code, name, createdAt, quantity, maxUses and
 * updatedAt.
 */
package jp.co.valnerio.lanbelix.realm.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class DBCoupon (
    var quantity: Int = 0,
    var maxUses: Int = 0,
    var updatedAt: Long = 0L
): RealmObject() {
    /**
     * Takes only the code. The other fields keep their defaults, and createdAt becomes the current
     * epoch millis.
     */
    constructor(couponCode: String) : this() {
        this.couponCode = couponCode
    }
    /**
     * As the Realm primary key, the code must be unique among stored coupons. It defaults to an
     * empty string.
     */
    @PrimaryKey var couponCode: String = ""
    var couponName: String = ""
    var createdAt: Long = java.time.Instant.now().toEpochMilli()

    // equalsをオーバーライド
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DBCoupon) return false

        return (this.couponCode == other.couponCode) && (this.couponName == other.couponName) &&
                (this.createdAt == other.createdAt) && (this.quantity == other.quantity) &&
                (this.maxUses == other.maxUses) && (this.updatedAt == other.updatedAt)
    }

    override fun hashCode(): Int {
        var resultNum = couponCode.hashCode()
        resultNum = 31 * resultNum + couponName.hashCode()
        resultNum = 31 * resultNum + createdAt.hashCode()
        resultNum = 31 * resultNum + quantity
        resultNum = 31 * resultNum + maxUses
        resultNum = 31 * resultNum + updatedAt.hashCode()

        return resultNum
    }
}
