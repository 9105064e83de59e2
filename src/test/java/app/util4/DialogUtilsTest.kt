/*
 * Checks DialogUtils.showError on a minimal BaseActivity. errorMessage packs a log level and an
 * error code into each exception's message. The test counts callback calls to see whether a dialog
 * stands between the error and the callback.
 */
package app.util4

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import app.error.errorMessage
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.ui.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DialogUtilsTest {

    /**
     * A concrete BaseActivity with nothing to inject; the AppCompat theme is set before
     * super.onCreate so it applies when the activity is created.
     */
    class Screen : BaseActivity() {
        override fun inject() {}
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }
    }

    // A notice runs the callback at once with no dialog; a no-network error shows its own title
    // and runs the callback only after OK.
    @Test
    fun showErrorPicksTheAlertFromTheErrorsLevelAndCode() {
        val activity = Robolectric.buildActivity(Screen::class.java).setup().get()
        var called = 0
        DialogUtils.showError(activity, Exception(errorMessage(LogLevel2.NOTICE, ErrorCode.noNetworking))) { called++ }
        // Idling runs anything showError posted, so the count and the missing dialog are read only
        // after all its work is done.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, called)
        assertNull(ShadowDialog.getLatestDialog())

        DialogUtils.showError(activity, Exception(errorMessage(LogLevel2.ERROR, ErrorCode.noNetworking))) { called++ }
        shadowOf(Looper.getMainLooper()).idle()
        // The cast is to the framework android.app.AlertDialog, not the AppCompat one that
        // BaseActivityTest expects.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("ネットワーク接続がないため、データのダウンロードができませんでした。", shadowOf(dialog).title)
        // The count is still 1: while the dialog is up, the second callback has not run.
        assertEquals(1, called)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The OK tap ran the deferred callback, which raises the count from 1 to 2.
        assertEquals(2, called)
    }
}
