package app.speech

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import app.bookshelf.TabScreenStart
import app.quiz3.QuizRecordFragment
import app.quiz3.ShadowingFragment
import booktop.BookTopFromHome
import app.bookshelf.TabScreenStart.find
import app.bookshelf.TabScreenStart.texts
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

// From the app's start: the sample book's Part 4 is a record quiz (P1, QuizRecordFragment), Part 5 a shadowing quiz
// (Sh1, ShadowingFragment). The user grants the microphone and presses each screen's record button; the speech
// engine's licence is refused, so the take is never scored: the screen shows the recording error and its record
// button again.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class SpeechQuizTest {

    @Test
    fun aSpeechQuizStopsAtTheRefusedLicence() {
        val bookTop = BookTopFromHome.open()
        val quizTab = BookTopFromHome.openQuizTab(bookTop)
        val app = quizTab.requireActivity().application
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val screens = listOf("Part 4" to R.id.btnRecord, "Part 5" to R.id.start_record_btn).map { (part, record) ->
            find(quizTab.requireView(), CardView::class.java) { part in texts(it) }!!.performClick()
            val intent = generateSequence { shadowOf(app).nextStartedActivity }.toList()
                .single { it.component?.className == QuizActivity::class.java.name }
            val quiz = Robolectric.buildActivity(QuizActivity::class.java, intent).setup()
            TabScreenStart.settle()

            // The engine is set up as the screen shows (its refusal is a first error); then a take.
            val screen = quiz.get().currentView!!
            // Sh1's question screen keeps its feedback areas, and their もう一度 / 次の問題へ, hidden.
            if (screen is ShadowingFragment) assertTrue(texts(screen.requireView()).none { it == "もう一度" || it == "次の問題へ" })
            val opened = ShadowDialog.getShownDialogs().size
            screen.requireView().findViewById<View>(record)!!.performClick()
            TabScreenStart.settle()
            assertEquals(opened + 1, ShadowDialog.getShownDialogs().size)
            val error = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals("一時的に処理が完了しませんでした。時間を置いてから再度ご使用ください。",
                error.findViewById<TextView>(android.R.id.message)!!.text.toString())
            assertEquals(View.VISIBLE, screen.requireView().findViewById<View>(record)!!.visibility)
            assertFalse(SpeechEvaluator.getInstance().recording)
            quiz.pause().stop().destroy()
            screen::class.java
        }
        assertEquals(listOf(QuizRecordFragment::class.java, ShadowingFragment::class.java), screens)
        // Each error the screens reported (on opening and on the take) carries the engine's code: the licence refused.
        assertEquals(List(4) { "60015" }, ShadowLog.getLogs()
            .mapNotNull { Regex("errorMessage: (\\d+)").find(it.msg ?: "")?.groupValues?.get(1) })
    }
}
