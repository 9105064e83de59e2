/*
 * Drives the study report through its JavaScript bridge the way the page itself would. A message
 * is posted to the WebView's "android" interface, the app answers by evaluating a nativeEvent
 * call, and press decodes that call's Base64 payload into JSON. Every action is first checked
 * against the page's own source, so an action the page no longer posts fails before anything is
 * sent. Answers are read in the order the presses are made.
 */
package app.dratavia

import android.util.Base64
import android.webkit.WebView
import app.bookshelf.TabScreenStart
import app.web.JsBridge
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// The home's Report button opens the study report page; the page asks for this week, pages a week back
// and switches to the totals, as its own buttons post (study-report.html).
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class StudyReportTest {
    /**
     * The page source is read once from the assets. press only searches it for the quoted action
     * text.
     */
    private val page = RuntimeEnvironment.getApplication().assets.open("html/base2/study-report.html").reader().readText()

    /** Posts what the page's button for [action] posts, and returns the page event the app answers with. */
    private fun press(web: WebView, action: String, value: String): Pair<String, JSONObject> {
        // The assertion message is the action's name. It fails if the page has no
        // 'action=<action>' literal.
        assertTrue(action, page.contains("'action=$action'"))
        val shadow = shadowOf(web)
        // This is the last script evaluated before posting. The wait below ends when a different
        // one appears, so each answer has to differ in text from the one before it.
        val before = shadow.lastEvaluatedJavascript
        (shadow.getJavascriptInterface("android") as JsBridge).postMessage("""{"scheme":"nav://studyReport?action=$action","value":$value}""")
        TabScreenStart.waitFor { shadow.lastEvaluatedJavascript != before }
        // Splits a call such as nativeEvent('load', '<base64>') into its event name and its
        // payload, then decodes the payload into JSON.
        val call = Regex("nativeEvent\\('(\\w+)', '(.*)'\\)").find(shadow.lastEvaluatedJavascript)!!
        return call.groupValues[1] to JSONObject(String(Base64.decode(call.groupValues[2], Base64.DEFAULT)))
    }

    @Test
    fun theReportShowsTheWeekAndPagesBack() {
        val tab = TabScreenStart.pastWalkthrough(TabScreenStart.startFree())
        val home = shadowOf(tab.findViewById<WebView>(R.id.browser_view))
        (home.getJavascriptInterface("android") as JsBridge).postMessage("""{"scheme":"nav://home?menu=clickedReportButton","value":{}}""")
        TabScreenStart.settle()
        val report = tab.childManager(0).fragments.filterIsInstance<DrataViaFragment>().single()
        assertEquals("file:///android_asset/html/base2/study-report.html", shadowOf(report.browserView).lastLoadedUrl)

        val day = SimpleDateFormat("yyyyMMdd", Locale.JAPAN)
        val (event, week) = press(report.browserView, "changeTab", """{"tab":0}""")
        assertEquals("load", event)
        assertEquals(0, week.getInt("page"))
        // Page 0 starts today: startDate is today's date as yyyyMMdd, and the graph's history
        // holds seven days.
        assertEquals(day.format(Date()), week.getString("startDate"))
        assertEquals(7, week.getJSONObject("studyGraph").getJSONArray("history").length())

        val (_, before) = press(report.browserView, "changePage", """{"page":1}""")
        assertEquals(1, before.getInt("page"))
        // Page 1 starts 7 × 86,400,000 ms earlier, which is seven days before today in the same
        // yyyyMMdd form.
        assertEquals(day.format(Date(System.currentTimeMillis() - 7 * 86_400_000L)), before.getString("startDate"))

        val (totals, sum) = press(report.browserView, "changeTab", """{"tab":1}""")
        assertEquals("loadCumulative", totals)
        // The totals tab answers with its own event, loadCumulative. This fresh start has no
        // study, so it reports zero minutes.
        assertEquals(0, sum.getInt("totalStudyMinuteTime"))
    }
}
