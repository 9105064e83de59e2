package app.quiz3

import app.bookshelf.TabScreenStart.find
import app.bookshelf.TabScreenStart.texts
import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import jp.co.valnerio.lanbelix.StubServerApp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import app.bookshelf.TabScreenStart

// From the app's start: a quiz answered to its result (the "Word check" category, both questions right); the
// result's もう一度 starts the same set again from its first question, and its 次の問題へ loads the category's
// questions anew and starts them.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class QuizResultButtonsTest {

    private fun tapResultButton(quiz: jp.co.valnerio.lanbelix.viewcontroller.QuizActivity, label: String) {
        val result = quiz.currentView as QuizResultFragment
        assertTrue(texts(result.requireView()).containsAll(listOf("100", "2問", "0問")))
        find(result.requireView(), Button::class.java) { it.text.toString() == label }!!.performClick()
        TabScreenStart.settle()
    }

    @Test
    fun theResultsRetryRestartsTheSetAndNextLoadsTheNextQuestions() {
        val quiz = WordCheckQuiz.start()
        WordCheckQuiz.answerRight(quiz, "1Q / 2問")
        WordCheckQuiz.answerRight(quiz, "2Q / 2問")
        val sets = quiz.quizSets

        tapResultButton(quiz, "もう一度")
        assertSame(sets, quiz.quizSets)
        WordCheckQuiz.answerRight(quiz, "1Q / 2問")
        WordCheckQuiz.answerRight(quiz, "2Q / 2問")

        tapResultButton(quiz, "次の問題へ")
        assertNotSame(sets, quiz.quizSets)
        assertEquals(2, quiz.quizSets.size)
        WordCheckQuiz.answerRight(quiz, "1Q / 2問")
        assertTrue(quiz.currentView is QuizFragment6)
    }
}
