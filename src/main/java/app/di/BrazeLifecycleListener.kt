/*
 * Extends the Braze activity lifecycle listener, passing the excluded activity set on to it, and
 * keeps the app's in-app message listener pointed at the current activity. Every override calls
 * super first, so Braze's own handling runs before the app's debug log line.
 */
package app.di

import android.app.Activity
import android.os.Bundle
import com.braze.BrazeActivityLifecycleCallbackListener
import jp.co.valnerio.lanbelix.common.MyApplication
import timber.log.Timber

/**
 * Braze SDKのアクティビティライフサイクルコールバックリスナ。
 *
 * 作成・再開されたアクティビティをアプリ側のInAppMessageリスナに設定し、
 * 各コールバックでログを出力する。
 */
class BrazeLifecycleListener(
    private val application: MyApplication,
    excludedActivities: Set<Class<out Activity?>>
) : BrazeActivityLifecycleCallbackListener(excludedActivities) {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        Timber.tag("Braze")
        Timber.d("Called by %s", activity.localClassName)
        // Stores the new activity in the in-app message listener, which then holds the most
        // recently created or resumed activity.
        application.brazeInAppMessageListener.activity = activity
    }

    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)
        Timber.tag("Braze")
        Timber.d("Called by %s", activity.localClassName)
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        Timber.tag("Braze")
        Timber.d("Called by %s", activity.localClassName)
        // Resuming sets it again, so returning to an earlier activity puts it back in the listener
        // after another activity had replaced it.
        application.brazeInAppMessageListener.activity = activity
    }

    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
        Timber.tag("Braze")
        Timber.d("Called by %s", activity.localClassName)
    }

    override fun onActivityStopped(activity: Activity) {
        super.onActivityStopped(activity)
        Timber.tag("Braze")
        Timber.d("Called by %s", activity.localClassName)
    }

    override fun onActivityDestroyed(activity: Activity) {
        super.onActivityDestroyed(activity)
        Timber.tag("Braze")
        Timber.d("Called by %s", activity.localClassName)
    }
}
