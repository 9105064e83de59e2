/*
 * Forwards activity resume and pause events to the Adjust SDK once this is registered as an
 * Application lifecycle callback, so Adjust follows whichever activity is in the foreground.
 */
package app.di

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.adjust.sdk.Adjust

/**
 * Adjust SDK の `onResume` / `onPause` を Activity のライフサイクルに連動させるためのコールバック。
 */
class AdjustLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityResumed(activity: Activity) {
        Adjust.onResume()
    }

    override fun onActivityPaused(activity: Activity) {
        Adjust.onPause()
    }

    /**
     * Left empty: only resume and pause are passed on to Adjust.
     */
    override fun onActivityStopped(activity: Activity) { }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { }
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) { }
    override fun onActivityDestroyed(activity: Activity) { }
    override fun onActivityStarted(activity: Activity) { }
}
