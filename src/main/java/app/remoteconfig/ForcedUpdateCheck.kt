package app.remoteconfig

import android.content.Intent
import android.net.Uri
import app.ui.BaseActivity
import app.util4.showAlert
import app.util4.showChoiceAlert
import jp.co.valnerio.lanbelix.R
import timber.log.Timber

/**
 * The remote config's forced_update check, which the splash, the book top and the course top run.
 * forced_update names
 * the lowest version code that goes on without updating ("versionCode") and whether updating is
 * required ("required"). Below it a dialog asks for the update: its button opens the app's store
 * page and runs onUpdate; an update that is not required can also be put off (onLater). At or above
 * it, or with no version given, onChecked gets null; a forced_update that can't be read gives
 * onChecked its error.
 */
fun checkForcedUpdate(
    activity: BaseActivity,
    onUpdate: () -> Any?,
    onLater: () -> Any?,
    onChecked: (Exception?) -> Any?
) {
    val versionCode: Long
    val required: Boolean
    val installed: Long
    try {
        val forcedUpdate = RemoteDataCache.forcedUpdate
        if (forcedUpdate == null || !forcedUpdate.has("versionCode")) {
            onChecked(null)
            return
        }
        versionCode = forcedUpdate.getLong("versionCode")
        required = forcedUpdate.optBoolean("required")
        installed = activity.packageManager.getPackageInfo(activity.packageName, 0).longVersionCode
    } catch (e: Exception) {
        Timber.e(e)
        onChecked(e)
        return
    }
    if (installed >= versionCode) {
        onChecked(null)
        return
    }
    val title = activity.getString(R.string.kcut2_forced_update_title)
    val message = activity.getString(R.string.kcut2_forced_update_message)
    val update = activity.getString(R.string.kcut2_forced_update_button)
    val openStore = {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
        } catch (e: Exception) {
            Timber.e(e)
        }
        onUpdate()
    }
    if (required) {
        activity.showAlert(title, message, update, openStore)
    } else {
        activity.showChoiceAlert(title, message, listOf(update), activity.getString(R.string.kcut2_forced_update_later)) {
            if (it == 0) openStore() else onLater()
        }
    }
}
