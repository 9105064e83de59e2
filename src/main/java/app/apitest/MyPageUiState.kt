/*
 * Immutable snapshot of the my page state; the fragment changes it only by copy inside update.
 */
package app.apitest

import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import jp.co.valnerio.lanbelix.model.subscription.SubscriptionPlan

data class MyPageUiState(
    val canShowCoachMarkGuidance: Boolean,
    val learningGoalTime: Int?,
    val uuid: String,
    val status: SubscriptionType,
    val plan: SubscriptionPlan?,
    val playSE: Boolean
)
