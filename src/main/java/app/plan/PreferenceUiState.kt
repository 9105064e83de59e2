package app.plan

import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType

// UI State
data class PreferenceUiState(
    val uuid: String,
    val status: SubscriptionType,
    val playSE: Boolean,
    /** The book lending period in weeks that the ToC settings show; null shows the surcharge text. */
    val bookPeriodWeeks: Int? = null
) {
    /** The names the settings views read the state by: the user card shows the user id. */
    val userName: String get() = uuid
    val isSwitchOn: Boolean get() = playSE
    val subscriptionType: SubscriptionType get() = status
}

/** The settings screen's state under the name the settings view collects it by. */
typealias PreferenceState = PreferenceUiState
