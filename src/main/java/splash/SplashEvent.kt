package splash

import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType

/** What the splash view model tells its screen. */
sealed interface SplashEvent

/** The user's plan as settled at startup; it becomes the Braze "plus user" attribute. */
data class LanbelixPlusState(val subscriptionType: SubscriptionType) : SplashEvent
