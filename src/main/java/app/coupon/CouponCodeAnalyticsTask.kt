package app.coupon

import analytics.events.LanbelixPlusCouponStartEvent
import analytics.events.UserPropertyLogger
import com.google.firebase.analytics.FirebaseAnalytics

suspend fun CouponCodeAnalyticsTask(viewModel: CouponViewModel, analytics: FirebaseAnalytics) {
    // The attribute name embeds the coupon code: code "abc" gives "lanbelix_abc_start". It is skipped
    // when there is no current user.
    viewModel.braze.currentUser?.setCustomUserAttributeToNow("lanbelix_${viewModel.couponCode}_start")
    UserPropertyLogger.setUserProperty(
        analytics,
        LanbelixPlusCouponStartEvent.EVENT
    )
}
