/*
 * Event whose value is the string true when the subscription type is TRIAL and false for any other
 * type.
 */
package analytics.events

import app.lifecycle.BaseActionProvider
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType

data class FreeTrialEvent(
    val subscriptionType: SubscriptionType,
) : BaseActionProvider("free_trial", (subscriptionType == SubscriptionType.TRIAL).toString()) {
    override fun toString(): String = "FreeTrial(subscriptionType=$subscriptionType)"
}
