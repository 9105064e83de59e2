package app.quiz3

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import app.bookshelf.TabScreenStart
import app.bookshelf.TabScreenStart.find
import app.bookshelf.TabScreenStart.texts
import app.bookshelf.TabScreenStart.waitFor
import booktop.BookTopFromHome
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The second sample book's "Word check" category: two V2 word questions (QuizFragment6) with a fixed 10 s limit
 * each, for a free user (the start's auto trial over).
 */
object WordCheckQuiz {

    fun start(): QuizActivity {
        val bookTop = BookTopFromHome.open({ it.bookQuizService.accountSettings.saveAutoTrialState(isEnded = true) }, "7024002")
        val quizTab = BookTopFromHome.openQuizTab(bookTop)
        find(quizTab.requireView(), CardView::class.java) { "Word check" in texts(it) }!!.performClick()
        val intent = generateSequence { shadowOf(quizTab.requireActivity().application).nextStartedActivity }.toList()
            .single { it.component?.className == QuizActivity::class.java.name }
        return Robolectric.buildActivity(QuizActivity::class.java, intent).setup().get()
    }

    /** The question on screen's timer label, once its timer runs (the question then takes answers). */
    fun label(quiz: QuizActivity): String? = (quiz.currentView as? QuizFragment6)?.view
        ?.findViewById<TextView>(R.id.timer_label)?.text?.toString()?.takeIf { it.isNotEmpty() }

    /** Waits for the question with title [title] to take answers, then taps its right answer (the choice tagged "0"). */
    fun answerRight(quiz: QuizActivity, title: String) {
        waitFor { quiz.title == title && label(quiz) != null }
        assertEquals(title, quiz.title)
        find(quiz.currentView!!.requireView(), Button::class.java) { it.tag == "0" }!!.performClick()
        TabScreenStart.settle()
    }
}

// From the app's start: a fixed-time question left unanswered counts down on its label, times up, is counted wrong
// and the quiz moves on to the next question; that one answered, the result shows one right and one wrong.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class QuizTimeUpTest {

    @Test
    fun aFixedTimeQuestionLeftUnansweredTimesUpAndTheQuizMovesOn() {
        val quiz = WordCheckQuiz.start()
        val seen = linkedSetOf<String>()
        waitFor {
            WordCheckQuiz.label(quiz)?.takeIf { quiz.title == "1Q / 2問" }?.let { seen += it }
            quiz.title == "2Q / 2問"
        }
        assertTrue("labels seen: $seen", seen.containsAll(listOf("00:09", "00:05", "00:01")))
        assertEquals(seen.toList(), seen.sortedDescending())

        WordCheckQuiz.answerRight(quiz, "2Q / 2問")
        val result = quiz.currentView as QuizResultFragment
        assertTrue(texts(result.requireView()).containsAll(listOf("50", "1問")))
        assertEquals(View.VISIBLE, result.requireView().findViewById<View>(R.id.wvResult)!!.visibility)
    }
}
