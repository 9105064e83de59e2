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

// The settings tab (my page): it shows only the rows its code handles, each labelled for what it opens; the
// cards open their screens, the terms card the terms page, and a free user's plan row the subscription offer.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class MyPageCardsTest {

    @Test
    fun theCardsOpenTheirScreens() {
        val app = RuntimeEnvironment.getApplication()
        val tab = TabScreenStart.startFree()
        (tab.binding!!.bottomNav as BottomNavigationView).selectedItemId = R.id.nav_setting
        settle()
        val myPage = tab.childManager(3).fragments.filterIsInstance<MyPageFragment>().single()
        generateSequence { shadowOf(app).nextStartedActivity }.toList()
        assertEquals(listOf("1日の学習時間", "プラン（学習時間の詳細）", "プラン（学習リマインダー）", "プロフィール", "使い方", "ヘルプ",
            "お問い合わせ", "ライセンス", "プライバシーポリシー", "シャドーイングのやり方", "API URL", "利用規約", "コースログイン"),
            texts(myPage.requireView()))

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
            val opened = Robolectric.buildActivity(screen, intent).setup().get()
            settle()
            assertFalse(opened.isFinishing)
        }
        val terms = open(myPage.binding!!.termsCard)
        assertEquals(Intent.ACTION_VIEW, terms.action)
        assertEquals("https://www.studyapp.example/terms", terms.dataString)
        myPage.binding!!.studyPerDayDetailCard.performClick()
        settle()
        assertTrue((myPage.childFragmentManager.findFragmentByTag("OfferDialog") as OfferDialogFragment).dialog!!.isShowing)
    }
}
