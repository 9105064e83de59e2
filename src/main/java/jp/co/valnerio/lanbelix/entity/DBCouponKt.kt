/*
 * Copies coupon responses of three API shapes into DBCoupon and formats its stored expiry. The
 * three set overloads use the same field mapping, for example the expiry in epoch milliseconds
 * into createdAt and appUuid into couponName. Both date getters read createdAt as epoch
 * milliseconds and differ only in time zone.
 */
@file:JvmName("DBCouponKt")

package jp.co.valnerio.lanbelix.entity

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import jp.co.valnerio.lanbelix.domain.entity.CouponEntity
import jp.co.valnerio.lanbelix.network.response.coupon.GetUserCouponResponse
import jp.co.valnerio.lanbelix.network.response.coupon.PatchUserCouponResponse
import jp.co.valnerio.lanbelix.network.response.coupon.PostUserCouponResponse
import jp.co.valnerio.lanbelix.realm.models.DBCoupon

fun DBCoupon.set(response: GetUserCouponResponse) {
    couponCode = response.couponCode
    couponName = response.appUuid
    createdAt = response.expireDateToEpochMilliseconds
    quantity = response.appStep
    maxUses = response.status
    updatedAt = response.modifiedAt
}

fun DBCoupon.set(response: PostUserCouponResponse) {
    couponCode = response.couponCode
    couponName = response.appUuid
    createdAt = response.expireDateToEpochMilliseconds
    quantity = response.appStep
    maxUses = response.status
    updatedAt = response.modifiedAt
}

fun DBCoupon.set(response: PatchUserCouponResponse) {
    couponCode = response.couponCode
    couponName = response.appUuid
    createdAt = response.expireDateToEpochMilliseconds
    quantity = response.appStep
    maxUses = response.status
    updatedAt = response.modifiedAt
}

/**
 * Uses the device's default zone. With createdAt = 0, a zone west of UTC yields "1969/12/31".
 */
val DBCoupon.expireDateToYyyyMmDd: String
    get() {
        return LocalDate.ofInstant(
            Instant.ofEpochMilli(createdAt),
            ZoneId.systemDefault()
        ).format(DateTimeFormatter.ofPattern("yyyy/MM/dd")).toString()
    }

/**
 * Pins the zone to UTC, so createdAt = 0 always yields "1970/01/01" whatever the device setting.
 */
val DBCoupon.expireDateToYyyyMmDdOfUtc: String
    get() {
        return LocalDate.ofInstant(
            Instant.ofEpochMilli(createdAt),
            ZoneOffset.UTC
        ).format(DateTimeFormatter.ofPattern("yyyy/MM/dd")).toString()
    }

/**
 * Builds the entity from this row via CouponEntity's constructor.
 */
fun DBCoupon.toCouponEntity(): CouponEntity {
    return CouponEntity(this)
}
