package jp.co.valnerio.lanbelix.viewcontroller

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import app.bookshelf.TabScreenStart.find
import app.bookshelf.TabScreenStart.settle
import app.bookshelf.TabScreenStart.texts
import app.bookshelf.TabScreenStart.waitFor
import app.quiz2.ListenMode
import booktop.BookTopFromHome
import booktop3.BookTopPageFragment
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * From the app's start, the book top's 読む lists the book's pages; a page opens the reader there, the slider
 * spans the book's pages, and leaving saves the page read.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class PdfReaderTest {

    @Test
    fun readListsThePagesAndOpensTheReaderAtTheChosenPage() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val bookTop = BookTopFromHome.open()
        BookTopFromHome.tapTile(bookTop, "読む")
        val tab = bookTop.requireActivity()
        val pages = bookTop.parentFragmentManager.findFragmentByTag("BookTopPageListFragment") as BookTopPageFragment
        val list = pages.binding!!.recyclerView
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        BookTopFromHome.layOut(pages.requireView())
        assertTrue(texts(list).toString(), texts(list).containsAll(listOf("Chapter 1", "1-1 Greetings", "Chapter 2")))

        find(list, View::class.java) { it.hasOnClickListeners() && texts(it) == listOf("2-1 At the station") }!!.performClick()
        settle()
        val intent = shadowOf(tab).nextStartedActivityForResult.intent
        assertEquals(PDFActivity::class.java.name, intent.component!!.className)
        assertEquals(3, intent.getIntExtra("initPageNum", -1))
        val controller = Robolectric.buildActivity(PDFActivity::class.java, intent)
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val screen = controller.setup().get()
        settle()
        // the free PDF is fetched once the user agrees
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        // the viewer shows the chosen page
        assertEquals(listOf("3 / 4"), texts(screen.pdfView!!))
        val label = screen.findViewById<TextView>(R.id.slider_goto)!!
        val slider = screen.findViewById<SeekBar>(R.id.seekBar)!!
        // dragged to its end, the slider stops at the book's last page (the sample book has 4)
        shadowOf(slider).onSeekBarChangeListener.onProgressChanged(slider, slider.max, true)
        assertEquals("4 / 4", label.text.toString())
        shadowOf(slider).onSeekBarChangeListener.onProgressChanged(slider, 0, true)
        assertEquals(0, screen.pdfView!!.currentPage)
        assertEquals("1 / 4", label.text.toString())
        // a tap on the page slides the controls away
        screen.onScreenTouched(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        assertNotNull(screen.sliderContainer!!.animation)
        settle()
        assertFalse(screen.supportActionBar!!.isShowing)
        // a second tap brings them back
        screen.onScreenTouched(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        settle()
        assertTrue(screen.supportActionBar!!.isShowing)

        screen.finish()
        settle()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val usage = app.userDataService.findBookUsage("7024001").second as BookUsageEntity
        assertEquals(1, usage.read.currentPageNumber)
    }

    // A free user (the start's auto trial over): 読む opens the page list too, its free pages open and a paid one
    // (ClickDispatcher kind 8) asks to buy.
    @Test
    fun aFreeUsersReadListsTheFreePagesAndOffersThePaidOnes() {
        val bookTop = BookTopFromHome.open(before = {
            (RuntimeEnvironment.getApplication() as MyApplication).bookQuizService.accountSettings.saveAutoTrialState(isEnded = true)
        })
        BookTopFromHome.tapTile(bookTop, "読む")
        val pages = bookTop.parentFragmentManager.findFragmentByTag("BookTopPageListFragment") as BookTopPageFragment
        val list = pages.binding!!.recyclerView
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        BookTopFromHome.layOut(pages.requireView())
        assertTrue(texts(list).toString(), texts(list).containsAll(listOf("1-1 Greetings", "2-1 At the station")))
        find(list, View::class.java) { it.hasOnClickListeners() && texts(it) == listOf("2-1 At the station") }!!.performClick()
        settle()
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(setOf("購入者限定", "このページは購入者またはプラン会員のみご覧いただけます。"),
            setOf(shadowOf(prompt).title.toString(), shadowOf(prompt).message.toString()))
    }

    // The whole book coming down (READ_ALL), the page list's bar shows how far it has got: 42% at a progress of 0.42.
    @Test
    fun aWholeBookDownloadShowsItsProgressOnThePageList() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val bookTop = BookTopFromHome.open()
        BookTopFromHome.tapTile(bookTop, "読む")
        val pages = bookTop.parentFragmentManager.findFragmentByTag("BookTopPageListFragment") as BookTopPageFragment
        app.getDownloadService().listener!!.onProgress("7024001", ListenMode.READ_ALL, 0.42f)
        settle()
        assertEquals(42, pages.binding!!.progressIndicator.progress)
    }
}
