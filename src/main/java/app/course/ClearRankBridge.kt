/*
 * Exposes `clickBtn` to JavaScript in the clear-rank WebView. The method may start a notification
 * prompt, then always finishes the activity.
 */
package app.course

import android.os.Build
import android.webkit.JavascriptInterface
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseClearRankActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ClearRankBridge(@JvmField val activity: CourseClearRankActivity) {

    @JavascriptInterface
    fun clickBtn() {
        val missionResult = activity.missionResult
        val rank = missionResult?.rank?.rank_type

        val notificationManager: NotificationManagerCompat =
            NotificationManagerCompat.from(activity)

        val isEnableNotification = notificationManager.areNotificationsEnabled()

        // The prompt needs all three conditions: API 33 or later, notifications disabled, and one
        // of the two rank values. If `missionResult` or its rank is null, `rank` is null and no
        // prompt starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !isEnableNotification && (rank == "レギュラー" || rank == "レジェンド")) {
            activity.lifecycleScope.launch(Dispatchers.Main) {
                // Calls invokeSuspend directly with a null completion, inside a main-thread
                // coroutine on the activity's lifecycle scope.
                ShowPushNotificationContinuation(this@ClearRankBridge, null).invokeSuspend(Unit)
            }
        }

        activity.finish()
    }
}
