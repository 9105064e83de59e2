/*
 * Action OfferJsBridge dispatches with the SubscriptionPlan mapped from a plan click.
 */
package app.renrovia

import jp.co.valnerio.lanbelix.model.subscription.SubscriptionPlan

data class OnShowPlan(val plan: SubscriptionPlan) : FocusChangeListenerHolder()
