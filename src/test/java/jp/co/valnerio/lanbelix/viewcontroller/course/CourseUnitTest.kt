package jp.co.valnerio.lanbelix.viewcontroller.course

import app.bookshelf.TabScreenStart.settle
import app.quiz.BookFileLoader
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import app.bookshelf.TabScreenStart
import app.kvstore.sync.PlainStringSetReader
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.widget.Button
import app.quiz3.ChoiceQuizFragment
import app.quiz3.QuizResultFragment2
import org.robolectric.shadows.ShadowDialog

// A course user taps a unit in the unit list: the book's PDF and audio are downloaded (after the bulk
// download's question) and the unit's pages open with nothing more to download.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class CourseUnitTest {
    @Test
    fun aTappedUnitDownloadsTheBooksPdfAndOpensIt() {
        val units = CourseStart.unitList(CourseStart.loginToCourseTop())
        CourseStart.tapUnit(units, 2)
        val question = CourseStart.confirm()
        assertEquals(units.getString(R.string.download_confirm_title_bulk), shadowOf(question).title)
        val opened = CourseStart.startedFrom(units, CoursePdfActivity::class.java)
        settle()
        assertTrue(units.hasPdf)
        assertTrue(listOf(true, false).any { BookFileLoader.pdfUri(units, "7024001", it) != null })
        val pdf = Robolectric.buildActivity(CoursePdfActivity::class.java, opened).setup().get()
        settle()
        assertEquals("2", pdf.unitInfo.unitIdx)
        // No dialog (the purchase check's, a second download question) stays over the unit list or its pages.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing })
    }

    // The unit's quiz result's go-next opens the course's go-next page, whose next-unit link opens the next unit.
    @Test
    fun theQuizResultsGoNextLeadsToTheNextUnit() {
        val units = CourseStart.unitList(CourseStart.loginToCourseTop())
        val quiz = CourseStart.unitQuiz(CourseStart.openUnit(units, 1))
        (quiz.currentView as ChoiceQuizFragment).requireView().findViewById<View>(R.id.btnPrevious)!!.performClick()
        settle()
        val result = quiz.currentView as QuizResultFragment2
        val next = result.requireView().findViewById<Button>(R.id.second_button)!!
        assertEquals(quiz.getString(R.string.kcourse_quiz_next), next.text.toString())
        next.performClick()
        val goNext = Robolectric.buildActivity(CourseGoNextActivity::class.java, CourseStart.startedFrom(quiz, CourseGoNextActivity::class.java)).setup().get()
        settle()
        assertTrue(shadowOf(goNext.webView).lastLoadedUrl.contains("/app_course/course_go_next.html?os=2&pid=p1&sku="))
        CourseStart.tapUnit(goNext, 2)
        val pdf = Robolectric.buildActivity(CoursePdfActivity::class.java, CourseStart.startedFrom(goNext, CoursePdfActivity::class.java)).setup().get()
        assertEquals("2", pdf.unitInfo.unitIdx)
    }

    // The course book list's filter sheet (opened by the page's menu) stores the checked filter for the
    // course user and loads the list with it.
    @Test
    fun theBookListsFilterSheetFiltersTheList() {
        val top = CourseStart.loginToCourseTop()
        CourseStart.page(top).goScreen("""{"url":"course_book_list.html","params":"[]"}""")
        settle()
        val books = Robolectric.buildActivity(CourseBookListActivity::class.java, shadowOf(top).nextStartedActivityForResult.intent).setup().get()
        settle()
        CourseStart.page(books).willMenuOpen("""{"open":"1"}""")
        settle()
        val root = books.window.decorView
        assertTrue(TabScreenStart.composeTexts(root).containsAll(books.resources.getStringArray(R.array.course_filter_title_array).toList()))
        TabScreenStart.composeTap(root, "必修")
        val stored = PlainStringSetReader(CourseStart.kvStore).read(RepositoryKvStore.DataKeys.CourseFilter, String::class.java, arrayOf("u42"))
        assertTrue(stored.contains("mandatory"))
        assertTrue(shadowOf(books.webView).lastLoadedUrl.contains("/app_course/course_book_list.html"))
        assertTrue(shadowOf(books.webView).lastLoadedUrl.contains("filters=") && shadowOf(books.webView).lastLoadedUrl.contains("mandatory"))
    }
}
