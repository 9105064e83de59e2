package app.plan

import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType

// UI State
data class PreferenceUiState(
    val uuid: String,
    val status: SubscriptionType,
    val playSE: Boolean
)
