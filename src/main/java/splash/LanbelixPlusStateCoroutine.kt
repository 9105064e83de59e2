/*
 * Wraps the subscription type in a LanbelixPlusState and passes it to the view model's emitState.
 */
package splash

import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType

internal suspend fun lanbelixPlusStateCoroutine(viewModel: SplashViewModel, subscriptionType: SubscriptionType) {
    viewModel.emitState(LanbelixPlusState(subscriptionType))
}
