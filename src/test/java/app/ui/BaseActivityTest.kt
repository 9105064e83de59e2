/*
 * Checks under Robolectric that a BaseActivity subclass turns a UIAlert into an AlertDialog. The
 * test builds Screen through its whole lifecycle, passes four actions to showAlert, then reads the
 * latest dialog from ShadowDialog and taps one of its buttons.
 */
package app.ui

import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

// The plain Application: the alert needs no component graph.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BaseActivityTest {

    /**
     * A small concrete BaseActivity that counts its inject() calls so the test can assert on them.
     */
    class Screen : BaseActivity() {
        var injected = 0
        override fun inject() { injected++ }
        override fun onCreate(savedInstanceState: Bundle?) {
            // The AppCompat theme is set before super.onCreate, so it is already in place when the
            // activity and its dialog inflate views.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
        }
    }

    // The three-button alert: buttons in list order, a fourth action dropped, not cancelable.
    @Test
    fun showAlertShowsThreeButtonsThatRunTheirActions() {
        val activity = Robolectric.buildActivity(Screen::class.java).setup().get()
        val tapped = ArrayList<String>()
        // Each action records its own title when it runs, so tapped shows exactly which actions
        // ran.
        val actions = listOf("a", "b", "c", "d").map { UIAlertAction(it, AlertActionStyle.DEFAULT) { tapped.add(it) } }
        activity.showAlert(UIAlert("", "message", actions))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("a", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
        assertEquals("b", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).text)
        assertEquals("c", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).text)
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        // The click may post its work to the main looper, so idling runs anything queued before
        // tapped is read.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle()
        // Only "c" is recorded: the neutral button ran its own action and no other.
        assertEquals(listOf("c"), tapped)
        assertFalse(org.robolectric.Shadows.shadowOf(dialog).isCancelable)
        // Both registered context listeners (kinds 0 and 1) reached inject().
        assertEquals(2, activity.injected)
    }
}
