/*
 * Zero-argument handlers for the splash startup flow, chosen by step number. Depending on the step
 * they update progress, proceed with startup, or navigate on. Others restart loading on an IO
 * coroutine, finish the app, or return the activity's view-model factory, store or creation
 * extras.
 */
package splash

import app.analytics.FirebaseAnalyticsHolder
import app.util.AppContextHolder
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import jp.co.valnerio.lanbelix.viewcontroller2.splash.SplashActivityV2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SplashStepLambda(
    private val activity: SplashActivityV2,
    private val step: Int,
) : Function0<Any?> {
    override fun invoke(): Any? = when (step) {
        0 -> { activity.updateProgress(49) }
        1 -> {
            activity.updateProgress(50)
            activity.proceedStartup()
        }
        2 -> {
            // Only AUTO_TRIAL logs the auto-start event, and time sync then runs without delaying
            // navigation.
            if (activity.appContainer.subscriptionManager.subscriptionType() == SubscriptionType.AUTO_TRIAL) {
                FirebaseAnalyticsHolder.analytics.logEvent("free_trial_auto_start", null)
            }
            CoroutineScope(Dispatchers.IO).launch { serverTimeSyncCoroutine(activity) }
            activity.navigateNext()
        }
        3 -> activity.navigateNext()
        4 -> {
            activity.updateProgress(51)
            activity.updateProgress(55)
            // Progress moves from 51 to 55 before loading starts, and failures go to the
            // activity's errorHandler.
            CoroutineScope(Dispatchers.IO).launch(activity.errorHandler) { splashLoadCoroutine(activity) }
            Unit
        }
        5 -> {
            AppContextHolder.finishApp(activity)
        }
        6 -> {
            AppContextHolder.finishApp(activity)
        }
        // Steps 7 to 9 only return the activity's view-model plumbing and have no side effects.
        7 ->
            activity.defaultViewModelProviderFactory
        8 ->
            activity.viewModelStore
        9 ->
            activity.defaultViewModelCreationExtras
        else -> {
            // Any step outside 0 to 9, negatives included, sets progress to 60.
            activity.updateProgress(60)
        }
    }

}
