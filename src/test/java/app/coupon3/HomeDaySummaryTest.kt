/*
 * Plays the two-question word-check quiz while the tab activity is paused: the first answer is
 * right, the second is wrong through the button tagged 1, and the quiz is finished from its menu.
 * Resuming the tab and pressing Up returns to home. There a didFetch message makes the page
 * receive its load event, and the last entry of the studyGraph history is taken as today.
 */
package app.coupon3

import android.util.Base64
import android.widget.Button
import app.bookshelf.TabScreenStart
import app.bookshelf.TabScreenStart.find
import app.quiz3.WordCheckQuiz
import app.web.JsBridge
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// From the app's start: a quiz played to its result (one right, one wrong) and closed with its 完了; back on the home
// page, the day summary it is sent counts today's one right and one wrong answer, and marks only today as today.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class HomeDaySummaryTest {

    @Test
    fun aFinishedQuizCountsInTodaysSummary() {
        val quiz = WordCheckQuiz.start()
        val tab = TabScreenStart.controller
        // The tab is paused while the quiz is in front and resumed before Up is pressed, as when
        // the quiz activity covers it.
        tab.pause()
        WordCheckQuiz.answerRight(quiz, "1Q / 2問")
        // The title reaches 2Q / 2問 and a label appears once the first answer has been judged, so
        // the second question is ready to answer.
        TabScreenStart.waitFor { quiz.title == "2Q / 2問" && WordCheckQuiz.label(quiz) != null }
        // The button tagged 1 is the answer that the wrong count below expects to be wrong.
        find(quiz.currentView!!.requireView(), Button::class.java) { it.tag == "1" }!!.performClick()
        TabScreenStart.settle()
        shadowOf(quiz).clickMenuItem(R.id.menu_finish)
        TabScreenStart.settle()
        tab.resume()
        shadowOf(tab.get()).clickMenuItem(android.R.id.home)
        TabScreenStart.settle()

        val home = tab.get().childManager(0).fragments.filterIsInstance<HomeFragment>().single()
        val page = shadowOf(home.browserView)
        (page.getJavascriptInterface("android") as JsBridge).postMessage("""{"scheme":"nav://home?event=didFetch","value":{}}""")
        val load = Regex("nativeEvent\\('load', '(.*)'\\)")
        TabScreenStart.waitFor { page.lastEvaluatedJavascript?.let { load.containsMatchIn(it) } == true }
        val display = JSONObject(String(Base64.decode(load.find(page.lastEvaluatedJavascript)!!.groupValues[1], Base64.DEFAULT)))
        val history = display.getJSONObject("studyGraph").getJSONArray("history")
        // The last history entry is taken as today's row.
        val today = history.getJSONObject(history.length() - 1)
        assertEquals(1, today.getInt("quizCorrect"))
        assertEquals(1, today.getInt("quizWrong"))
        // Only the last index may carry isToday; any other day flagged would lengthen this list
        // and fail.
        assertEquals(listOf(history.length() - 1), (0 until history.length()).filter { history.getJSONObject(it).optBoolean("isToday") })
    }
}
