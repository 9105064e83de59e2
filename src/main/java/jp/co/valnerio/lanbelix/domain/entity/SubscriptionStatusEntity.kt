/*
 * Holds a subscription snapshot, trial and coupon expiry times and a server clock offset, and
 * derives status from them against the current time. hasExpiredSubscription and getPlan read the
 * subscription's expirationDateMS, isStatusTooOld reads the checkDate string, and getPlan also
 * weighs autoTrialExpire, couponExpire and serverTimeDifference. No method writes the fields, so
 * the calls can come in any order.
 */
package jp.co.valnerio.lanbelix.domain.entity

import app.util3.AppUtils
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import java.time.Instant
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.regex.Pattern

class SubscriptionStatusEntity(
    var subscription: ItemInfo? = null,
    var checkDate:String? = null,
    var autoTrialExpire:Long? = null,
    var couponExpire:Long? = null,
    var serverTimeDifference:Long = 0L
){

    fun hasExpiredSubscription():Boolean?{
        // Expired once the current time has reached the expiration time
        val checkIsExpired = { tslong:Long? ->
            tslong?.let { dateLong->
                val checkDate = Date()
                checkDate.time = dateLong
                Date().compareTo(checkDate) >= 0
            }
        }
        // Returns null when subscription is null; if expirationDateMS is null it becomes 0L, the
        // epoch, so it reads as expired.
        return subscription?.run { checkIsExpired(subscription?.expirationDateMS?:0L) }
    }

    // Too old unless checkDate is today's date
    fun isStatusTooOld():Boolean{
        val statusLong = checkDate ?: return true
        // Removes fractional seconds such as .123 before parsing; OffsetDateTime.parse throws on a
        // string without an ISO offset.
        val packPattern = Pattern.compile("\\.\\d+")
        val matcher = packPattern.matcher(statusLong)
        val dateStringClean = matcher.replaceAll("")
        val statusInstant = OffsetDateTime.parse(dateStringClean)
        val today = AppUtils.toDateParts(Date())
        val checkedDate = statusInstant
            // Compares the date as written in the string's own offset with today's year, month and
            // day from AppUtils.toDateParts.
            return (today.first != checkedDate.year ||
                    today.second != checkedDate.monthValue ||
                    today.third != checkedDate.dayOfMonth)
    }

    /**
     * The checks run in order, and each later match overwrites the earlier one, so SUBSCRIPTION
     * outranks COUPON, which outranks AUTO_TRIAL; for example, an active trial plus an active
     * coupon gives COUPON.
     */
    fun getPlan(): SubscriptionType {
        var subscriptionType = SubscriptionType.FREE
        val today = Date()
        autoTrialExpire?.let {
            // Only the trial check shifts the clock by serverTimeDifference; the coupon and
            // subscription checks use the device clock as is.
            val now = LocalDateTime.now().minus(serverTimeDifference, ChronoUnit.MILLIS)
            if (LocalDateTime.ofInstant(Instant.ofEpochMilli(it), ZoneId.systemDefault()).isAfter(now))
                subscriptionType = SubscriptionType.AUTO_TRIAL
        }
        couponExpire?.let {
            if (Instant.now().compareTo(Instant.ofEpochMilli(it)) < 0)
                subscriptionType = SubscriptionType.COUPON
        }
        subscription?.let {
            if (Date().apply {
                    time = it.expirationDateMS
                }.compareTo(today) > 0){
                subscriptionType = SubscriptionType.SUBSCRIPTION
            }
        }
        return subscriptionType
    }

}
