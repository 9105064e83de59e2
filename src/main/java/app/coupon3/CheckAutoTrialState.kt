/*
 * Collects the plan, the auto trial expiry, a server-corrected clock and any unexpired coupon,
 * then starts TrialPolicy.checkSubscription with a CheckSubscription callback that receives them.
 * The expiry is kept only while the status plan is the auto trial and no unexpired coupon exists,
 * so the callback gets at most one of the two. Failures reach onFinish through
 * SubscriptionCallbacks.
 */
package app.coupon3

import app.coupondata.CouponQuery
import app.date.DateUtils
import app.quiz2.TrialPolicy
import app.request.SubscriptionCheckRequest
import app.subscription.SubscriptionCallbacks
import app.util.ValueChecks
import jp.co.valnerio.lanbelix.domain.entity.CouponEntity
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.entity.toCouponEntity
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.temporal.ChronoUnit
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.checkAutoTrialState(
    activity: CouponActivity,
    onResult: CouponCallback,
    onFinish: CouponCallback,
) {
    val type = activity.appComponent().subscriptionManager().plan()
    val today = ValueChecks.roundDate(Date())
    val sevenDaysLater = DateUtils.addSixDays(Date())
    // Shared with CheckSubscription, which reads it later.
    val couponCheckDate = Ref.ObjectRef<Date?>()
    val repository = activity.appComponent().subscriptionManager().repository
    val autoTrial = repository.autoTrial()
    couponCheckDate.element = if (repository.status().plan == SubscriptionType.AUTO_TRIAL) {
        autoTrial.expire
    } else {
        null
    }

    val diff = activity.appComponent().bookUsage().kvStore.getLong(RepositoryKvStore.DataKeys.ServerTimeDifference)
    // Local time minus the stored server difference in milliseconds: a difference of 5000 gives a
    // moment five seconds before the local clock, read at the current zone offset.
    val serverTime =
        Date.from(LocalDateTime.now().minus(diff, ChronoUnit.MILLIS).atOffset(OffsetDateTime.now().offset).toInstant())

    val subscriptionManager = activity.appComponent().subscriptionManager()
    val coupon = CouponQuery(subscriptionManager.storage.database).invoke()?.toCouponEntity()
    var applicableCoupon: CouponEntity? = null
    // A missing coupon makes the left side null, not false, so only a stored coupon that has not
    // expired is kept.
    if (coupon?.isExpired() == false) {
        applicableCoupon = coupon
    }
    if (applicableCoupon != null) {
        // A usable coupon takes the place of the auto trial expiry.
        couponCheckDate.element = null
    }

    val bookUsageManager = activity.appComponent().bookUsageManager()
    val checkSubscription = CheckSubscription(
        activity,
        onFinish,
        type,
        couponCheckDate,
        applicableCoupon,
        serverTime,
        onResult,
    )
    val onError = SubscriptionCallbacks(onFinish, 26)
    TrialPolicy.checkSubscription(
        SubscriptionCheckRequest(today, sevenDaysLater, checkSubscription, bookUsageManager),
        onError,
    )
}
