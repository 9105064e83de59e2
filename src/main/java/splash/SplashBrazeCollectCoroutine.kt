/*
 * Collects the view model's events into a BrazeAttributeCollector bound to this activity.
 */
package splash

import jp.co.valnerio.lanbelix.viewcontroller2.splash.SplashActivityV2

internal suspend fun splashBrazeCollectCoroutine(activity: SplashActivityV2) {
    activity.viewModel.events.collect(BrazeAttributeCollector(activity))
}
