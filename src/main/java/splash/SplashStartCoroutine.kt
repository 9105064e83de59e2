/*
 * Collects view-model events for Braze while the activity is at least STARTED, and stops
 * collecting below that.
 */
package splash

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import jp.co.valnerio.lanbelix.viewcontroller2.splash.SplashActivityV2

internal suspend fun splashStartCoroutine(activity: SplashActivityV2) {
    activity.repeatOnLifecycle(Lifecycle.State.STARTED) { splashBrazeCollectCoroutine(activity) }
}
