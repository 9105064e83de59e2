package app.permission3

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * A button of an alert built by DialogUtils.showError. Kind 1 is the microphone-permission alert:
 * its first button (index 0) opens the app's page in the system settings; cancel does nothing.
 */
class DialogAction(private val activity: Activity, private val kind: Int) {
    fun onClickButton(dialog: Any?, index: Int) {
        if (kind == 1 && index == 0) {
            activity.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
            )
        }
    }
}
