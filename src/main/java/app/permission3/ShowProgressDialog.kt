/*
 * Shows a non-cancelable, animating LoadingDialogFragment with the given title, then waits 100 ms
 * and calls callback with true.
 */
package app.permission3

import android.os.Bundle
import app.player.ui.LoadingDialogFragment
import app.ui.BaseActivity
import kotlinx.coroutines.delay
import java.util.Date

suspend fun showProgressDialog(
    title: String?,
    activity: BaseActivity,
    callback: (Boolean) -> Unit
) {
    LoadingDialogFragment().apply {
        arguments = Bundle().apply {
            putBoolean("isAnimating", true)
            putString("title", title)
            putBoolean("cancelable", false)
        }
    }.show(activity.supportFragmentManager, LoadingDialogFragment::class.java.simpleName + "_" + Date().time)
    delay(100L)
    callback(true)
}
