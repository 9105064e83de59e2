package splash

import jp.co.valnerio.lanbelix.viewcontroller2.splash.SplashActivityV2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The last loads before the subscription step: the Braze attribute collector is started, then the
 * subscription step runs on the main thread.
 */
internal suspend fun splashLoadCoroutine(activity: SplashActivityV2) {
    withContext(Dispatchers.Main) {
        SplashStepLambda(activity, 0).invoke()
        activity.proceedStartup()
    }
}
