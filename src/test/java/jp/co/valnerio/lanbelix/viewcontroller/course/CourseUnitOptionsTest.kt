package jp.co.valnerio.lanbelix.viewcontroller.course

import app.bookshelf.TabScreenStart
import app.quiz.BookFileLoader
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowAlertDialog

// The unit list's options sheet, from its menu once the book's PDF is downloaded: its delete takes the
// PDF off the device, so the next unit tapped asks to download it again.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class CourseUnitOptionsTest {
    @Test
    fun theUnitListsOptionsDeleteTheDownloadedPdf() {
        val units = CourseStart.unitList(CourseStart.loginToCourseTop())
        CourseStart.openUnit(units, 1)
        // The action bar's menu, as the unit list builds it; its options item shows once the PDF is there.
        val menu = RoboMenu(units)
        assertTrue(units.onCreateOptionsMenu(menu))
        units.onPrepareOptionsMenu(menu)
        val item = menu.findItem(R.id.nav_course_unit_options)
        assertTrue(item.isVisible)
        units.onOptionsItemSelected(item)
        TabScreenStart.settle()
        TabScreenStart.composeTap(units.window.decorView, units.resources.getStringArray(R.array.course_unit_delete_options)[0])
        assertFalse(units.hasPdf)
        assertTrue(listOf(true, false).none { BookFileLoader.pdfUri(units, "7024001", it) != null })
        CourseStart.tapUnit(units, 2)
        assertEquals(units.getString(R.string.download_confirm_title_bulk), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
    }
}
