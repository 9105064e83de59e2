/*
 * Each test logs in through CourseStart, opens the settings through the course top's page bridge,
 * and builds each next screen from the intent the previous one started. It calls settle after
 * every step so queued work finishes before the assertions. The intent that opened the settings is
 * kept so the settings' result can later be handed back to the top.
 */
package jp.co.valnerio.lanbelix.viewcontroller.course

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import app.bookshelf.TabScreenStart
import app.bookshelf.TabScreenStart.settle
import app.quiz.BookFileLoader
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore.DataKeys
import jp.co.valnerio.lanbelix.ui.tob.preference.PreferenceDownloadActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The course settings from the course top: the ToB settings list, its downloaded data (a unit's PDF,
// listed and deleted) and its log out.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class CourseSettingTest {
    /**
     * Set by settings(); the log-out test needs it because receiveResult matches a result to the
     * intent that started the request.
     */
    private lateinit var opened: Intent

    private fun settings(top: SelbeRoActivity): CourseSettingActivity {
        // Stands in for the page's script calling the bridge; the top is expected to start the
        // settings for a result.
        CourseStart.page(top).goScreen("""{"url":"setting.html","params":"[]"}""")
        settle()
        opened = shadowOf(top).nextStartedActivityForResult.intent
        val setting = Robolectric.buildActivity(CourseSettingActivity::class.java, opened).setup().get()
        settle()
        return setting
    }

    /**
     * Finds a settings card by its visible text, so the string resource must match exactly; the !!
     * fails the test when no card shows it.
     */
    private fun card(setting: Activity, text: Int) =
        TabScreenStart.find(setting.window.decorView, TextView::class.java) { it.text == setting.getString(text) }!!

    @Test
    fun theDownloadedDataListsTheUnitsBookAndDeletesItsData() {
        val top = CourseStart.loginToCourseTop()
        // Opening unit 1 first downloads the book's PDF, which gives the downloads screen
        // something to list.
        CourseStart.openUnit(CourseStart.unitList(top), 1)
        val setting = settings(top)
        card(setting, R.string.preference_download).performClick()
        val downloads = Robolectric.buildActivity(PreferenceDownloadActivity::class.java, shadowOf(setting).nextStartedActivity).setup().get()
        settle()
        val root = downloads.window.decorView
        assertTrue(TabScreenStart.composeTexts(root).contains("First Steps in English Listening"))
        TabScreenStart.composeTap(root, downloads.getString(R.string.preference_download_delete_all))
        // pdfUri is checked under both values of its flag, so the PDF must be gone either way.
        assertNull(listOf(true, false).firstNotNullOfOrNull { BookFileLoader.pdfUri(downloads, "7024001", it) })
        // Opened again, the downloaded data lists nothing.
        card(setting, R.string.preference_download).performClick()
        val again = Robolectric.buildActivity(PreferenceDownloadActivity::class.java, shadowOf(setting).nextStartedActivity).setup().get()
        settle()
        assertFalse(TabScreenStart.composeTexts(again.window.decorView).contains("First Steps in English Listening"))
    }

    @Test
    fun theSettingsLogOutSignsTheCourseUserOut() {
        val top = CourseStart.loginToCourseTop()
        val setting = settings(top)
        assertTrue(TabScreenStart.texts(setting.window.decorView).containsAll(listOf("Account", "Downloaded data", "Log out")))
        card(setting, R.string.preference_logout).performClick()
        assertTrue(setting.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(setting).resultCode)
        // Activities built separately are not linked, so the settings' result is handed to the top
        // by hand before its handling is checked.
        shadowOf(top).receiveResult(opened, shadowOf(setting).resultCode, shadowOf(setting).resultIntent)
        settle()
        assertFalse(CourseStart.kvStore.getBool(DataKeys.IsLoggedInUnlimited))
        assertTrue(top.isFinishing)
    }
}
