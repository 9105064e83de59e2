package jp.co.valnerio.lanbelix.viewcontroller

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.MotionEvent
import android.widget.SeekBar
import android.widget.TextView
import app.bookshelf.TabScreenStart.settle
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity
import org.junit.Assert.assertEquals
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

/** The sample book's PDF opened as the book top opens it, paged with the slider, and left: the page read is saved. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class PdfReaderTest {

    @Test
    fun theBookOpensPagesAndSavesThePageRead() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        // the book top's listen tab has fetched the book's contents (ListenViewModel's FetchBookCoroutine)
        app.bookVersionService.purchaseQuiz(app, "7024001", {}, { throw AssertionError(it.toString()) }, {})
        settle()
        // BookTopEventHandler's PlayPage intent
        val intent = Intent(app, PDFActivity::class.java)
            .putExtra("selectedAlcSkuId", "7024001").putExtra("initPageNum", 1).putExtra("needResult", true)
        val controller = Robolectric.buildActivity(PDFActivity::class.java, intent)
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val screen = controller.setup().get()
        settle()
        // the free PDF is fetched once the user agrees
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        val label = screen.findViewById<TextView>(R.id.slider_goto)!!
        assertEquals("2 / 2", label.text.toString())

        val slider = screen.findViewById<SeekBar>(R.id.seekBar)!!
        shadowOf(slider).onSeekBarChangeListener.onProgressChanged(slider, 0, true)
        assertEquals(0, screen.pdfView!!.currentPage)
        assertEquals("1 / 2", label.text.toString())
        // a tap on the page slides the controls away
        screen.onScreenTouched(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        assertNotNull(screen.sliderContainer!!.animation)

        screen.finish()
        settle()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val usage = app.userDataService.findBookUsage("7024001").second as BookUsageEntity
        assertEquals(1, usage.read.currentPageNumber)
    }
}
