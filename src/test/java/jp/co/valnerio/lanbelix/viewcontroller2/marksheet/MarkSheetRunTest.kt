package jp.co.valnerio.lanbelix.viewcontroller2.marksheet

import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.commit
import androidx.fragment.app.commitNow
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.bookshelf.TabScreenStart
import app.bookshelf.TabScreenStart.find
import app.bookshelf.TabScreenStart.texts
import app.markresult.CancelDownloadAction
import app.markresult.DownloadResultHandler
import app.markresult.MarkSheetAudioFragment
import app.markresult.MarkSheetItem
import com.xwray.groupie.GroupieAdapter
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.realm.models.DBMarkSheetExam
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

// The mark-sheet tab of the sample book, opened as the book top opens it (BookTopActionHandler, MARK_SHEET):
// its exam is answered on the listening sheet and the reading sheet; the result screen shows, the scored
// exam is saved and its result sent with 2 of 4 right.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class MarkSheetRunTest {

    /** Marks [answers] on the sheet's rows, in order, and presses the toolbar's [menuId], then the dialog's OK. */
    private fun answer(sheet: MarkSheetActivity, listId: Int, answers: List<String>, menuId: Int) {
        val list = sheet.findViewById<RecyclerView>(listId)!!
        list.measure(0, 0); list.layout(0, 0, 1080, 4000)
        answers.forEachIndexed { i, choice ->
            find(list.findViewHolderForAdapterPosition(i)!!.itemView, TextView::class.java) { it.text == choice }!!.performClick()
            Thread.sleep(300) // each mark saves the exam in the background, as a user's taps let it
        }
        sheet.invalidateOptionsMenu()
        TabScreenStart.settle()
        sheet.findViewById<Toolbar>(R.id.toolbar)!!.menu.performIdentifierAction(menuId, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TabScreenStart.settle()
    }

    /** Opens the mark-sheet tab of the sample book, taps its "Half test" and returns the sheet's Intent. */
    private fun openHalfTest(app: StubServerApp): Intent {
        val screen = TabScreenStart.start()
        val tab = MarkSheetAudioFragment().apply { arguments = Bundle().apply { putString("selectedAlcSkuId", "7024001") } }
        screen.childManager(0).commit { add(R.id.container, tab, "MarkSheetTopFragment"); addToBackStack("MarkSheetTopFragment") }
        TabScreenStart.settle()
        val subtitles = tab.requireView().findViewById<RecyclerView>(R.id.mark_sheet_list)!!
        subtitles.measure(0, 0); subtitles.layout(0, 0, 1080, 2000)
        (0 until subtitles.adapter!!.itemCount).map { subtitles.findViewHolderForAdapterPosition(it)!!.itemView }
            .single { "Half test" in texts(it) }.performClick()
        return generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == MarkSheetActivity::class.java.name }
    }

    @Test
    fun anExamAnsweredThroughListeningAndReadingIsScoredSavedAndSent() {
        val app = RuntimeEnvironment.getApplication() as StubServerApp
        val started = openHalfTest(app)
        val sheet = Robolectric.buildActivity(MarkSheetActivity::class.java, started).setup().get()
        TabScreenStart.settle()

        // listening: B (right), A (wrong: C); reading: D (right), B (wrong: A)
        answer(sheet, R.id.rv_listening_question, listOf("B", "A"), R.id.item_menu_submit)
        answer(sheet, R.id.readingList, listOf("D", "B"), R.id.next)

        val result = sheet.supportFragmentManager.findFragmentByTag("MarkSheetResultFragment")!!
        assertTrue(result.isResumed)
        val rows = texts(result.requireView())
        assertTrue(rows.toString(), rows.containsAll(listOf("リスニング", "リーディング")))
        val saved = Repository(app).database.openRealm().realm.where(DBMarkSheetExam::class.java).equalTo("sheetCode", "7024001-1-1").findAll().single()
        assertEquals("finished", saved.examType)
        assertEquals(listOf("B", "A", "D", "B"), (1..4).map { JSONObject(saved.answers).getString("$it") })
        val sent = app.server.userApi.markSheetResults.single()["data"] as Map<*, *>
        assertEquals(listOf("7024001", 2, 4), listOf(sent["alcSkuId"], (sent["correctCount"] as Number).toInt(), (sent["itemCount"] as Number).toInt()))
    }

    // The result screen's listening tab lists the listening answers and its reading tab the reading answers.
    @Test
    fun theResultTabsListTheirOwnSection() {
        val app = RuntimeEnvironment.getApplication() as StubServerApp
        val sheet = Robolectric.buildActivity(MarkSheetActivity::class.java, openHalfTest(app)).setup().get()
        TabScreenStart.settle()
        answer(sheet, R.id.rv_listening_question, listOf("B", "A"), R.id.item_menu_submit)
        answer(sheet, R.id.readingList, listOf("D", "B"), R.id.next)

        val result = sheet.supportFragmentManager.findFragmentByTag("MarkSheetResultFragment")!!
        val pager = result.requireView().findViewById<ViewPager2>(R.id.pager)!!
        val sections = (0..1).map { tab ->
            pager.currentItem = tab
            TabScreenStart.settle()
            val list = result.childFragmentManager.findFragmentByTag("f$tab")!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
            val rows = list.adapter as GroupieAdapter
            (0 until rows.itemCount).map { (rows.getItem(it) as MarkSheetItem).markSheetDataItem.section }
        }
        assertEquals(listOf(listOf("listening", "listening"), listOf("reading", "reading")), sections)
    }

    // Turning the device during the exam keeps one sheet on screen.
    @Test
    fun aTurnedSheetShowsOneExam() {
        val app = RuntimeEnvironment.getApplication() as StubServerApp
        val started = openHalfTest(app)
        val sheet = Robolectric.buildActivity(MarkSheetActivity::class.java, started).setup().recreate().get()
        TabScreenStart.settle()
        assertEquals(1, sheet.supportFragmentManager.fragments.count { it.id == R.id.container })
    }

    // A listening sheet whose view is made again lists each question once.
    @Test
    fun aListeningSheetMadeAgainListsEachQuestionOnce() {
        val app = RuntimeEnvironment.getApplication() as StubServerApp
        val sheet = Robolectric.buildActivity(MarkSheetActivity::class.java, openHalfTest(app)).setup().get()
        TabScreenStart.settle()
        val listening = sheet.supportFragmentManager.findFragmentById(R.id.container)!!
        sheet.supportFragmentManager.commitNow { detach(listening) }
        sheet.supportFragmentManager.commitNow { attach(listening) }
        TabScreenStart.settle()
        assertEquals(2, sheet.findViewById<RecyclerView>(R.id.rv_listening_question)!!.adapter!!.itemCount)
    }

    // A bulk audio download that fails shows its error in the tab's one tracked dialog.
    @Test
    fun aFailedBulkDownloadShowsItsErrorOnce() {
        val screen = TabScreenStart.start()
        val tab = MarkSheetAudioFragment().apply { arguments = Bundle().apply { putString("selectedAlcSkuId", "7024001") } }
        screen.childManager(0).commit { add(R.id.container, tab, "MarkSheetTopFragment"); addToBackStack("MarkSheetTopFragment") }
        TabScreenStart.settle()
        DownloadResultHandler(tab, CancelDownloadAction(tab, 0))(Exception("no space"), emptyList(), 0f)
        TabScreenStart.settle()
        assertTrue(tab.downloadState!!.isShowing)
    }
}
