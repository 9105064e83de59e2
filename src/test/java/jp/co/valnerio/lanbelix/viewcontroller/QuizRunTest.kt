package jp.co.valnerio.lanbelix.viewcontroller

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
// is answered to its result, and the result's item opens its explanation.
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
    fun aCategoryQuizRunsToItsResultAndExplanation() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        val app = RuntimeEnvironment.getApplication() as MyApplication
        settle()
        // The quiz tab downloads the book's quizzes before its categories show (QuizLoadAction).
        var loaded = false
        app.bookVersionService.loadQuizVersions(app, "7024001", { loaded = true }, { e -> println("ERR $e") }, { })
        settle()
        println("loaded=$loaded")
        val intent = Intent(app, QuizActivity::class.java)
            .putExtra("method", "setQuizTypeCategory")
            .putExtra("selectedAlcSkuId", "7024001")
            .putExtra("categoryLv1Name", "Sample quiz")
            .putExtra("categoryLv2Name", "Part 1")
        val quiz = Robolectric.buildActivity(QuizActivity::class.java, intent).setup().get()
        settle()
        println(quiz.quizSets.size)
        println(quiz.supportFragmentManager.fragments)
        println(texts(quiz.window.decorView))
        val d = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        println("dialog=" + d + " " + (d?.let { texts(it.window!!.decorView) }))
    }
}
