/*
 * Event that groups each SubscriptionPlan by its billing period and reports only that period under
 * the key subscription_user; the discount level is dropped.
 */
package analytics.events

import app.lifecycle.BaseActionProvider
import jp.co.valnerio.lanbelix.model.subscription.SubscriptionPlan

data class SubscriptionUserEvent(
    val plan: SubscriptionPlan,
) : BaseActionProvider("subscription_user", eventName(plan)) {

    override fun toString(): String = "SubscriptionUser(plan=$plan)"

    companion object {
        /**
         * It lives in the companion because it is called in the superclass constructor arguments,
         * before the instance exists. The when has no else, so a new SubscriptionPlan constant
         * stops compilation until it is placed in a group. Every discount of a period maps to the
         * same value: ONE_YEAR_55_PERCENT_OFF and ONE_YEAR_FULL_PRICE both give subscribed_1_year.
         */
        private fun eventName(plan: SubscriptionPlan) = when (plan) {
            // 1ヶ月
            SubscriptionPlan.ONE_MONTH_FULL_PRICE,
            SubscriptionPlan.ONE_MONTH_35_PERCENT_OFF,
            SubscriptionPlan.ONE_MONTH_50_PERCENT_OFF,
            SubscriptionPlan.ONE_MONTH_69_PERCENT_OFF -> "subscribed_1_month"
            // 3ヶ月
            SubscriptionPlan.THREE_MONTHS_FULL_PRICE,
            SubscriptionPlan.THREE_MONTHS_6_PERCENT_OFF,
            SubscriptionPlan.THREE_MONTHS_15_PERCENT_OFF,
            SubscriptionPlan.THREE_MONTHS_35_PERCENT_OFF,
            SubscriptionPlan.THREE_MONTHS_40_PERCENT_OFF,
            SubscriptionPlan.THREE_MONTHS_50_PERCENT_OFF -> "subscribed_3_months"
            // 1年
            SubscriptionPlan.ONE_YEAR_FULL_PRICE,
            SubscriptionPlan.ONE_YEAR_50_PERCENT_OFF,
            SubscriptionPlan.ONE_YEAR_55_PERCENT_OFF,
            SubscriptionPlan.ONE_YEAR_69_PERCENT_OFF,
            SubscriptionPlan.ONE_YEAR_71_PERCENT_OFF -> "subscribed_1_year"

        }
    }
}
