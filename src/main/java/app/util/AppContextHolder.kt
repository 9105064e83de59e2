package app.util

import android.app.Activity
import android.content.Context
import jp.co.valnerio.lanbelix.common.MyApplication

/** The application's context, and ending the app from a screen. */
object AppContextHolder {
    fun context(): Context = MyApplication.appContext

    /** Closes every screen of the task, so the app ends where the user cannot go on. */
    fun finishApp(activity: Activity) {
        activity.finishAffinity()
    }
}
