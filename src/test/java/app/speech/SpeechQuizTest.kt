package app.speech

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import app.bookshelf.TabScreenStart
import app.quiz3.QuizRecordFragment
import booktop.BookTopFromHome
import booktop.BookTopFromHome.find
import booktop.BookTopFromHome.layOut
import booktop.BookTopFromHome.texts
import booktop.quiz.BookTopQuizFragment
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

// From the app's start: the sample book's Part 4 is a speech quiz (P1, QuizRecordFragment). The user grants the
// microphone and presses record; the speech engine's licence is refused, so the take is never scored: the screen
// shows the recording error and goes back to waiting for a take.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class SpeechQuizTest {

    @Test
    fun aSpeechQuizStopsAtTheRefusedLicence() {
        val bookTop = BookTopFromHome.open()
        BookTopFromHome.tapTile(bookTop, "クイズ")
        val quizTab = bookTop.parentFragmentManager.findFragmentByTag("BookTopQuizListFragment") as BookTopQuizFragment
        layOut(quizTab.requireView())
        val app = quizTab.requireActivity().application
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        find(quizTab.requireView(), CardView::class.java) { "Part 4" in texts(it) }!!.performClick()
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.toList()
            .single { it.component?.className == QuizActivity::class.java.name }
        val quiz = Robolectric.buildActivity(QuizActivity::class.java, intent).setup().get()
        TabScreenStart.settle()

        // The engine is set up as the screen shows; its refusal is the first error.
        val screen = quiz.currentView as QuizRecordFragment
        assertTrue("How are you?" in texts(screen.requireView()))
        val opened = ShadowDialog.getShownDialogs().size
        screen.requireView().findViewById<View>(R.id.btnRecord)!!.performClick()
        TabScreenStart.settle()

        assertEquals(opened + 1, ShadowDialog.getShownDialogs().size)
        val error = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("一時的に処理が完了しませんでした。時間を置いてから再度ご使用ください。",
            error.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(listOf("value=60015", "value=60015"), ShadowLog.getLogsForTag("FirebaseAnalytics")
            .filter { "lanvatia_error" in it.msg }.map { it.msg.substringAfter("{").substringBefore("}") })
        assertEquals(View.VISIBLE, screen.btnRecord.visibility)
        assertFalse(SpeechEvaluator.getInstance().recording)
    }
}
