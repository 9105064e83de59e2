package jp.co.valnerio.lanbelix.domain.entity

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import jp.co.valnerio.lanbelix.realm.models.DBCoupon

/**
 * Represents a coupon entity. Provides a conversion from a DBCoupon instance and includes helper methods
 * for expiration date formatting and validity checks.
 *
 * @property couponCode The code identifying the coupon.
 * @property lanbelixUserId The identifier of the user possessing the coupon.
 * @property expireDate The expiration date of the coupon in milliseconds since the epoch.
 * @property appStep The app step of the coupon.
 * @property status The status of the coupon, represented as an integer.
 * @property modifiedAt The timestamp of the last modification.
 */
data class CouponEntity(
  var couponCode: String = "",
  var lanbelixUserId: String = "",
  var expireDate: Long = Instant.now().toEpochMilli(),
  var appStep: Int = 0,
  var status: Int = 0,
  var modifiedAt: Long = 0,
) {
  /**
   * The fields are read once, in declared order, so later changes to dbCoupon do not show here.
   */
  constructor(dbCoupon: DBCoupon) : this(
      dbCoupon.couponCode,
      dbCoupon.couponName,
      dbCoupon.createdAt,
      dbCoupon.quantity,
      dbCoupon.maxUses,
      dbCoupon.updatedAt,
  )

  /**
   * Retrieves the expiration date of the coupon.
   *
   * @return The expiration date as a [Date] object.
   */
  fun getExpireDateAsDate(): Date {
    return Date.from(Instant.ofEpochMilli(expireDate))
  }

  /**
   * Converts the expiration date of the coupon to a formatted string in "yyyy/MM/dd HH:mm:ss" format.
   *
   * @return The formatted expiration date.
   */
  fun getExpireDateAsYyyyMmDdHhMmDd(): String {
    // Uses the device's current zone, so one expireDate can print differently on devices in
    // different zones.
    val dateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(expireDate), ZoneId.systemDefault())
    return dateTime.format(
        DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss")
    )
  }

  /**
   * The test is strictly later, so at exactly expireDate the coupon is not yet expired. A
   * default-built coupon, whose expireDate is its creation time, reads as expired from the next
   * millisecond.
   */
  fun isExpired(): Boolean {
    return Instant.now().toEpochMilli() > expireDate
  }
}
