/*
 * One click listener serves three buttons, and kind picks the action. Kind 0 opens the terms page,
 * kind 1 opens the privacy policy page, and any other value completes the agreement.
 */
package app.lanbelix.viewflow

import android.app.Activity
import android.os.Build
import android.view.View
import jp.co.valnerio.lanbelix.viewcontroller.PrivacyAgreeActivity

// 規約・プライバシーポリシーの表示と同意ボタンのクリック処理
internal class PrivacyAgreeClickListener(
    private val activity: PrivacyAgreeActivity,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                activity.openUrl("https://www.service.example/terms")
            }
            1 -> {
                activity.openUrl("https://www.service.example/privacy")
            }
            else -> {
                // On API 33 and above, notification permission is requested with code 10; older
                // versions finish at once with RESULT_OK.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // The activity does not finish here. The permission answer comes back later
                    // through the activity's permission result callback with request code 10.
                    activity.requestPermissions(arrayOf("android.permission.POST_NOTIFICATIONS"), 10)
                } else {
                    // Below API 33, notifications need no runtime request, so agreement completes
                    // at once.
                    activity.setResult(Activity.RESULT_OK, null)
                    activity.finish()
                }
            }
        }
    }
}
