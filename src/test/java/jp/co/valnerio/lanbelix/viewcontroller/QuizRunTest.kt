package jp.co.valnerio.lanbelix.viewcontroller

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import analytics.events.ServiceCache
import app.quiz3.ChoiceQuizFragment
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.common.MyApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// A category of the book's quizzes, started as the book top's quiz tab starts it (BookTopQuizFragment.playQuiz),
// opens the quiz screen of its type (QuizViewFactory: T2-2 is ChoiceQuizFragment) on its first question, which the user answers.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class QuizRunTest {

    private fun settle() = repeat(30) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(100)
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aCategoryQuizOpensAndTakesItsFirstAnswer() {
        // The API client is cached for the process (ServiceCache); this test's stub server is a new one.
        ServiceCache.retrofit = null
        val app = RuntimeEnvironment.getApplication() as MyApplication
        // The quiz tab downloads the book's quizzes before its categories show (QuizLoadAction).
        var downloaded = false
        app.bookVersionService.loadQuizVersions(app, "7024001", { downloaded = true }, { }, { })
        settle()
        assertTrue(downloaded)

        val intent = Intent(app, QuizActivity::class.java)
            .putExtra("method", "setQuizTypeCategory")
            .putExtra("selectedAlcSkuId", "7024001")
            .putExtra("categoryLv1Name", "Sample quiz")
            .putExtra("categoryLv2Name", "Part 1")
        val quiz = Robolectric.buildActivity(QuizActivity::class.java, intent).setup().get()
        settle()
        assertEquals(2, quiz.quizSets.size)
        val screen = quiz.currentView as ChoiceQuizFragment
        assertTrue(screen.isResumed)
        assertTrue("Choose the word that means '聞く'." in texts(screen.requireView()))

        // The first button (its tag "A" is the correct answer) answers the question: saveResults records it.
        // Not settled further: the next question's transaction writes anim ids 0x7f010054/0x7f010057, attrs in this build.
        screen.requireView().findViewById<View>(R.id.btnPrevious)!!.performClick()
        repeat(20) { if (quiz.answers.isEmpty()) shadowOf(Looper.getMainLooper()).runOneTask() }
        assertTrue(quiz.answers.single().isCorrect)
    }
}
