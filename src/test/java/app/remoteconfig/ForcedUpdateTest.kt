package app.remoteconfig

import android.app.AlertDialog
import app.bookshelf.TabScreenStart
import app.bookshelf.TabScreenStart.texts
import booktop.BookTopFromHome
import jp.co.valnerio.lanbelix.StubServerApp
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

// From the app's start: a forced_update that names a version above the installed one (1) asks for the update
// when the book top opens, and its update button opens the app's store page.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class ForcedUpdateTest {

    @Test
    fun aNewerVersionInForcedUpdateAsksForTheUpdateOnTheBookTop() {
        val bookTop = BookTopFromHome.open(before = { RemoteDataCache.forcedUpdate = JSONObject("""{"versionCode": 2}""") })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertTrue(texts(dialog.window!!.decorView).toString(), texts(dialog.window!!.decorView).contains("アップデートのお知らせ"))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TabScreenStart.settle()
        val activity = bookTop.requireActivity()
        assertEquals("market://details?id=" + activity.packageName, shadowOf(activity).nextStartedActivity.dataString)
    }
}
