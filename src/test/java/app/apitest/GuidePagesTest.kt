package app.apitest

import android.content.Intent
import android.view.View
import app.bookshelf.TabScreenStart
import app.bookshelf.TabScreenStart.settle
import com.google.android.material.bottomnavigation.BottomNavigationView
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.viewcontroller2.browser.BrowserViewControllerV2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL

// The settings tab's guides: the shadowing card opens the bundled shadowing guide, the how-to card the site's guide,
// which the lanbelix.server setting points at this machine.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class GuidePagesTest {

    @Test
    fun theGuideCardsOpenTheirPages() {
        val app = RuntimeEnvironment.getApplication()
        val tab = TabScreenStart.startFree()
        (tab.binding!!.bottomNav as BottomNavigationView).selectedItemId = R.id.nav_setting
        settle()
        val myPage = tab.childManager(3).fragments.filterIsInstance<MyPageFragment>().single()
        generateSequence { shadowOf(app).nextStartedActivity }.toList()

        /** The page the browser screen the card opens has loaded, and what it reads. */
        fun open(card: View): Pair<String, String> {
            card.performClick()
            settle()
            val intent: Intent = shadowOf(app).nextStartedActivity
            assertEquals(BrowserViewControllerV2::class.java.name, intent.component!!.className)
            val browser = Robolectric.buildActivity(BrowserViewControllerV2::class.java, intent).setup().get()
            val url = shadowOf(browser.browserView).lastLoadedUrl
            val text = if (url.startsWith("file:///android_asset/")) {
                app.assets.open(url.removePrefix("file:///android_asset/")).bufferedReader().readText()
            } else {
                (URL(url).openConnection() as HttpURLConnection).let { it.inputStream.bufferedReader().readText() }
            }
            return url to text
        }
        val (shadowing, guide) = open(myPage.binding!!.shadowingCard)
        assertEquals("file:///android_asset/html/howtoShadowing/index.html", shadowing)
        assertTrue(guide.contains("How to practise shadowing"))
        val (howTo, site) = open(myPage.binding!!.howToCard)
        assertEquals((app as StubServerApp).server.baseUrl + "/www.studyapp.example/howto", howTo)
        assertTrue(site.contains("How to use the app"))
    }
}
