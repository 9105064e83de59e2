/*
 * Runs the activity's fetchAndSaveServerTimeDifference action from inside a suspending call.
 */
package splash

import jp.co.valnerio.lanbelix.viewcontroller2.splash.SplashActivityV2

internal suspend fun serverTimeSyncCoroutine(activity: SplashActivityV2) {
    activity.fetchAndSaveServerTimeDifference.invoke()
}
