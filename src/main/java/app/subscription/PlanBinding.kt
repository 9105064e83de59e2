package app.subscription

import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

/** The views of the plan screen (`fragment_subscription`), as the plan view sets them. */
class PlanBinding(
    val root: ScrollView,
    val couponBadge: ImageView,
    val autoTrialNote: TextView,
    val couponInfo: TextView,
    val couponNote: TextView,
    val monthlyPlan: TextView,
    val planName: TextView,
    val planNotice: TextView,
    val periodText: TextView,
    val restoreButton: TextView,
    val subscriptionInfo: TextView,
    val subscriptionLinkText: TextView,
    val subscriptionNote: TextView,
    val trialNote: TextView,
    val yearlyPlan: TextView,
) {
    /** The purchase area: the screen's content block. */
    val purchaseButton: View get() = root.getChildAt(0)
}
