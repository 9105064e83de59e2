/*
 * Opens the book top from home and taps the 録音 tile, expecting an AlertDialog that lists its four
 * settings. Its 再生速度 button starts AudioSettingSpeedActivity for a result. The test builds that
 * activity from the same intent, taps 1.5x, hands its result back to the tab activity by hand, and
 * closes the dialog with its negative button. Tapping 聴く then shows the ListenFragment, whose
 * speed button is polled until it reads 1.5x.
 */
package app.dialog

import android.app.Activity
import android.app.AlertDialog
import android.widget.Button
import app.audiodownload.ListenFragment
import app.bookshelf.TabScreenStart
import app.bookshelf.TabScreenStart.find
import app.bookshelf.TabScreenStart.texts
import booktop.BookTopFromHome
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.viewcontroller.audio.AudioSettingSpeedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

// From the app's start, the book top's 録音 tile opens its dialog of audio settings; a speed chosen there is
// kept, and the listen tab's player takes it up when it connects.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class RecordDialogTest {

    @Test
    @Config(qualifiers = "h1500dp")
    fun theRecordTileOpensItsDialogAndItsSpeedReachesThePlayer() {
        val bookTop = BookTopFromHome.open()
        val tab = bookTop.requireActivity()
        BookTopFromHome.tapTile(bookTop, "録音")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // texts collects the dialog's visible strings; the list is the failure message.
        val rows = texts(dialog.window!!.decorView)
        assertTrue(rows.toString(), rows.containsAll(listOf("録音", "再生速度", "リピート", "スキップ秒数")))

        find(dialog.window!!.decorView, Button::class.java) { it.text.toString() == "再生速度" }!!.performClick()
        val request = shadowOf(tab).nextStartedActivityForResult.intent
        assertEquals(AudioSettingSpeedActivity::class.java.name, request.component!!.className)
        val settings = Robolectric.buildActivity(AudioSettingSpeedActivity::class.java, request).setup().get()
        find(settings.window.decorView, Button::class.java) { it.text.toString() == "1.5x" }!!.performClick()
        // Robolectric does not deliver results between activities, so the settings screen's result
        // code and intent are passed to the tab through receiveResult.
        shadowOf(tab).receiveResult(request, shadowOf(settings).resultCode, shadowOf(settings).resultIntent)
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        TabScreenStart.settle()

        BookTopFromHome.tapTile(bookTop, "聴く")
        // The listen fragment sits in the book top's parent manager under the tag
        // BookTopAudioListFragment.
        val listen = bookTop.parentFragmentManager.findFragmentByTag("BookTopAudioListFragment") as ListenFragment
        // The player takes up the speed only when it connects, so its button text is polled before
        // the final check.
        TabScreenStart.waitFor { listen.audioPlayer.btnSpeed?.text?.toString() == "1.5x" }
        assertEquals("1.5x", listen.audioPlayer.btnSpeed!!.text.toString())
    }
}
