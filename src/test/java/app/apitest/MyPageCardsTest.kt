/*
 * Walks the settings tab of a free user. After opening My Page it checks the full list of texts
 * the page shows, then clicks cards and checks what each one starts. Three cards must start
 * activities that, built from the captured intent, do not finish during setup. The two guide cards
 * must start the browser on a given URL whose page holds a given title. The terms card must start
 * an ACTION_VIEW intent, and the study-per-day detail card must show the offer dialog.
 */
package app.apitest

import android.content.Intent
import app.bookshelf.TabScreenStart
import app.bookshelf.TabScreenStart.settle
import app.bookshelf.TabScreenStart.texts
import app.renrovia.OfferDialogFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.ui.inquiry.InquiryActivity
import jp.co.valnerio.lanbelix.ui.toc.profile.ProfileInformationActivity
import jp.co.valnerio.lanbelix.viewcontroller.SettingStudyPerDayActivity
import jp.co.valnerio.lanbelix.viewcontroller2.browser.BrowserViewControllerV2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

// The settings tab (my page): it shows only the rows its code handles, each labelled for what it opens; the
// cards open their screens, the guide cards their guides, the terms card the terms page, and a free user's plan row
// the subscription offer.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class MyPageCardsTest {

    @Test
    fun theCardsOpenTheirScreens() {
        val app = RuntimeEnvironment.getApplication()
        // Starting as a free user is what makes the last check's click open the offer.
        val tab = TabScreenStart.startFree()
        (tab.binding!!.bottomNav as BottomNavigationView).selectedItemId = R.id.nav_setting
        settle()
        val myPage = tab.childManager(3).fragments.filterIsInstance<MyPageFragment>().single()
        // Drains the activities started so far, so each later nextStartedActivity is the one a
        // click started.
        generateSequence { shadowOf(app).nextStartedActivity }.toList()
        // The list is compared whole and in order, so a row that is added, dropped or moved fails
        // the test.
        assertEquals(listOf("1日の学習時間", "プラン（学習時間の詳細）", "プラン（学習リマインダー）", "プロフィール", "使い方", "ヘルプ",
            "お問い合わせ", "ライセンス", "プライバシーポリシー", "シャドーイングのやり方", "API URL", "利用規約", "コースログイン"),
            texts(myPage.requireView()))

        // A click that starts nothing gives null here, which fails at the caller's component
        // access.
        fun open(card: android.view.View): Intent {
            card.performClick()
            settle()
            return shadowOf(app).nextStartedActivity
        }
        for ((card, screen) in listOf(
            myPage.binding!!.studyPerDayCard to SettingStudyPerDayActivity::class.java,
            myPage.binding!!.profileCard to ProfileInformationActivity::class.java,
            myPage.binding!!.inquiryCard to InquiryActivity::class.java,
        )) {
            val intent = open(card)
            assertEquals(screen.name, intent.component!!.className)
            // setup runs the activity through create, start and resume with the card's own intent;
            // isFinishing must still be false afterwards.
            val opened = Robolectric.buildActivity(screen, intent).setup().get()
            settle()
            assertFalse(opened.isFinishing)
        }
        // The guides: the shadowing card opens the bundled guide, the how-to card the site's guide, which the
        // lanbelix.server setting points at this machine.
        for ((card, url, title) in listOf(
            Triple(myPage.binding!!.shadowingCard, "file:///android_asset/html/howtoShadowing/index.html", "How to practise shadowing"),
            Triple(myPage.binding!!.howToCard, (app as StubServerApp).server.baseUrl + "/www.studyapp.example/howto", "How to use the app"),
        )) {
            val intent = open(card)
            assertEquals(BrowserViewControllerV2::class.java.name, intent.component!!.className)
            val browser = Robolectric.buildActivity(BrowserViewControllerV2::class.java, intent).setup().get()
            // lastLoadedUrl is the URL the browser's web view was last told to load.
            assertEquals(url, shadowOf(browser.browserView).lastLoadedUrl)
            // An android_asset URL is read from the APK's assets, and any other URL is fetched
            // over HTTP from the stub server. Either way the page must contain the expected title.
            val page = if (url.startsWith("file:///android_asset/")) app.assets.open(url.removePrefix("file:///android_asset/")).bufferedReader().readText()
                else (URL(url).openConnection() as HttpURLConnection).inputStream.bufferedReader().readText()
            assertTrue(page.contains(title))
        }
        val terms = open(myPage.binding!!.termsCard)
        assertEquals(Intent.ACTION_VIEW, terms.action)
        // The terms page goes out by ACTION_VIEW on its URL rather than to the in-app browser.
        assertEquals("https://www.studyapp.example/terms", terms.dataString)
        myPage.binding!!.studyPerDayDetailCard.performClick()
        settle()
        // The dialog is found by its tag in My Page's child fragment manager. The cast fails if it
        // is missing, and the dialog must be showing.
        assertTrue((myPage.childFragmentManager.findFragmentByTag("OfferDialog") as OfferDialogFragment).dialog!!.isShowing)
    }
}
