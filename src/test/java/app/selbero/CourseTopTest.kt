package app.selbero

import android.util.Base64
import android.view.View
import android.widget.Button
import androidx.media3.common.Player
import app.quiz3.ImageChoiceFragment
import jp.co.valnerio.lanbelix.R
import app.quiz3.QuizFragment6
import app.quiz3.QuizResultFragment
import androidx.core.net.toFile
import app.common.AppHelpers
import app.model.AudioKind
import android.webkit.WebView
import app.bookshelf.TabScreenStart
import app.bookshelf.TabScreenStart.texts
import app.coupon3.HomeFragment
import app.tallalix.SelbeRoWordFragment
import app.web.JsBridge
import booktop.BookTopFragment
import booktop.BookTopFromHome
import subscriptionoffer.SubscriptionOfferDialogFragment
import androidx.cardview.widget.CardView
import org.robolectric.RuntimeEnvironment
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseStart

// The home page's course menus (menu=app, menu=word): the course top's page asks for its data once loaded and gets
// the user's course; its quiz buttons open the quiz screen.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class CourseTopTest {

    private fun post(page: WebView, query: String) {
        (shadowOf(page).getJavascriptInterface("android") as JsBridge)
            .postMessage("""{"scheme":"nav://page?$query","value":{}}""")
        TabScreenStart.settle()
    }

    /** The course data the page was last handed (nativeEvent('load', base64Json)), once it has come. */
    private fun loaded(page: WebView): JSONObject {
        val load = Regex("nativeEvent\\('load', '(.*)'\\)")
        TabScreenStart.waitFor { shadowOf(page).lastEvaluatedJavascript?.let { load.containsMatchIn(it) } == true }
        val call = load.find(shadowOf(page).lastEvaluatedJavascript)!!
        return JSONObject(String(Base64.decode(call.groupValues[1], Base64.DEFAULT)))
    }

    /** The top's first start asks to get all quizzes (FragmentCallbackLambda 2): yes, then they come down. */
    private fun getAllQuizzes() {
        TabScreenStart.waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("学習問題情報を取得します。環境により数分かかる場合もありますが、開始しますか？",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        CourseStart.confirm()
    }

    private fun home(tab: LanbelixTabBarViewControllerActivityV2) =
        tab.childManager(0).fragments.filterIsInstance<HomeFragment>().single().browserView

    // A new user on the start's trial who has played nothing: the TOEIC top asks to get all quizzes; いいえ loads nothing
    // and the top closes; opened again, はい gets them, and the top lists the course's book (7024001) with no latest quiz
    // yet but the course's sample card; its part buttons (listening Part 2-2, reading Part 5) open the quiz screen on that
    // format's questions, and the sample card's button plays its set to its result.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theToeicTopListsANewTrialUsersBooksAndItsPartButtonsOpenTheirQuizzes() {
        val tab = TabScreenStart.pastWalkthrough(TabScreenStart.start())
        post(home(tab), "menu=app")
        TabScreenStart.waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick()
        TabScreenStart.settle()
        post(home(tab), "menu=app")
        getAllQuizzes()
        val top = tab.childManager(0).fragments.filterIsInstance<SelbeRoFragment>().single()
        assertEquals("file:///android_asset/html/base2/course-toeic.html", shadowOf(top.browserView).lastLoadedUrl)
        TabScreenStart.waitFor { post(top.browserView, "action=reload"); loaded(top.browserView).getJSONArray("studyBooks").length() > 0 }
        val course = loaded(top.browserView)
        assertEquals("TOEIC", course.getString("courseType"))
        assertEquals("7024001", course.getJSONArray("studyBooks").getJSONObject(0).getString("alcSkuId"))
        assertEquals(false, course.getBoolean("hasLatestQuiz"))
        assertSampleCard(course)

        for (query in listOf("type=listeningQuiz&format=T2-2", "type=readingQuiz&format=T5")) {
            post(top.browserView, "menu=quizListAction&$query&index=0")
            val intent = shadowOf(tab).nextStartedActivity
            assertEquals(QuizActivity::class.java.name, intent.component!!.className)
            val quiz = Robolectric.buildActivity(QuizActivity::class.java, intent).setup().get()
            TabScreenStart.settle()
            assertTrue(texts(quiz.currentView!!.requireView()).any { it.startsWith("Choose the word that means") })
        }

        // The sample card's button plays its set: each photo's image and audio on the device, each answered while it
        // shows, the result.
        post(top.browserView, "menu=quizListAction&type=latestQuiz&index=0")
        val quiz = Robolectric.buildActivity(QuizActivity::class.java, shadowOf(tab).nextStartedActivity).setup().get()
        TabScreenStart.settle()
        playPhotosToResult(quiz)
    }

    /** A course top's book link [query]: the unbought book's purchase at the book top's open fails on this store
     *  (code 35); the user closes its alert, and the book top shows. */
    private fun openBookTop(tab: LanbelixTabBarViewControllerActivityV2, browserView: WebView, query: String): BookTopFragment {
        post(browserView, query)
        TabScreenStart.waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertTrue(shadowOf(CourseStart.confirm()).message.contains("エラーコード：35"))
        return tab.childManager(0).fragments.filterIsInstance<BookTopFragment>().single()
    }

    /** The course's sample card: the sample TOEIC book 9580586's first set (Part 1's 600点攻略問題, photo questions). */
    private fun assertSampleCard(course: JSONObject) {
        val card = course.getJSONObject("latestQuiz")
        assertEquals(listOf("9580586", "T1", "Part 1　写真描写問題", "600点攻略問題"),
            listOf("alcSkuId", "format", "categoryMain", "categorySub").map { card.getString(it) })
    }

    /** The sample set's photo questions, each photo's image and audio on the device, answered in turn: the quiz's result. */
    private fun playPhotosToResult(quiz: QuizActivity) {
        assertTrue(quiz.quizSets.flatMap { it.arrQuiz }.all { q -> listOf(AudioKind.AUDIO to q.audio, AudioKind.QUIZ_IMAGE to q.image)
            .all { (kind, name) -> AppHelpers.getTargetFileUri(quiz, kind, "9580586", name).toFile().isFile } })
        while (quiz.currentView is ImageChoiceFragment) {
            val shown = quiz.currentView!!
            // A question ends with its audio, which Robolectric's audio track may play out before the tap.
            TabScreenStart.waitFor { shown.isPlaybackStarted || quiz.currentView !== shown }
            if (quiz.currentView === shown) shown.requireView().findViewById<View>(R.id.image_room_a)!!.performClick()
            TabScreenStart.waitFor { quiz.currentView !== shown }
        }
        assertTrue(quiz.supportFragmentManager.fragments.any { it is QuizResultFragment })
    }

    // A user on the free plan: the TOEIC top shows the sample card; its book's top (the unbought book's purchase fails
    // at its open, code 35) plays the free set to its result, and its paid set, which has no free question, offers the plan.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theToeicTopShowsAFreeUserTheSampleCardWhoseBookPlaysItsFreeSet() {
        val tab = TabScreenStart.pastWalkthrough(TabScreenStart.start())
        (tab.application as MyApplication).bookQuizService.accountSettings.saveAutoTrialState(isEnded = true)
        post(home(tab), "menu=app")
        val top = tab.childManager(0).fragments.filterIsInstance<SelbeRoFragment>().single()
        post(top.browserView, "action=reload")
        val course = loaded(top.browserView)
        assertEquals("free", course.getString("type"))
        assertSampleCard(course)

        val bookTop = openBookTop(tab, top.browserView, "menu=bookTop&alcSkuId=9580586")
        val quiz = BookTopFromHome.openQuiz(bookTop, "600点攻略問題")
        assertEquals("1Q / 2問", quiz.title)
        playPhotosToResult(quiz)
        val quizTab = BookTopFromHome.quizTab(bookTop)
        TabScreenStart.find(quizTab.requireView(), CardView::class.java) { "730点攻略問題" in texts(it) }!!.performClick()
        TabScreenStart.settle()
        CourseStart.confirm()
        assertTrue(quizTab.childFragmentManager.findFragmentByTag("SubscriptionOfferDialog2") is SubscriptionOfferDialogFragment)
    }

    // A new user on the start's trial, who has answered no quiz yet: a review button the page still shows from an
    // older list (index 0) gets the not-found alert, and no quiz opens.
    @Test
    fun aReviewQuizOutsideTheListGetsTheNotFoundAlert() {
        val tab = TabScreenStart.pastWalkthrough(TabScreenStart.start())
        post(home(tab), "menu=app")
        getAllQuizzes()
        val top = tab.childManager(0).fragments.filterIsInstance<SelbeRoFragment>().single()
        TabScreenStart.waitFor { post(top.browserView, "action=reload"); loaded(top.browserView).getJSONArray("studyBooks").length() > 0 }
        assertEquals(0, loaded(top.browserView).getJSONArray("reviewQuizList").length())
        val before = ShadowAlertDialog.getLatestAlertDialog()
        post(top.browserView, "menu=quizListAction&type=reviewQuiz&index=0")
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(alert !== before && alert.isShowing)
        assertTrue(generateSequence { shadowOf(tab).nextStartedActivity }.none { it.component?.className == QuizActivity::class.java.name })
    }

    // A user on the start's trial: the word top gets all quizzes first (the sample word book 9580761 among them),
    // shows the course's first quiz (that book's V1) and the course's books it holds; its Level 1 quiz plays to its result.
    @Test
    fun theWordTopGetsAllQuizzesAndShowsItsDataToATrialUser() {
        val tab = TabScreenStart.pastWalkthrough(TabScreenStart.start())
        post(home(tab), "menu=word")
        val top = tab.childManager(0).fragments.filterIsInstance<SelbeRoWordFragment>().single()
        assertEquals("file:///android_asset/html/base2/course-word.html", shadowOf(top.browserView).lastLoadedUrl)
        getAllQuizzes()
        post(top.browserView, "action=load")
        val course = loaded(top.browserView)
        assertEquals(listOf("WORD", "V1", "9580761"), listOf(course.getString("courseType"),
            course.getJSONObject("latestQuiz").getString("format"), course.getJSONObject("latestQuiz").getString("alcSkuId")))
        val books = course.getJSONArray("studyBooks")
        assertTrue((0 until books.length()).any { books.getJSONObject(it).getString("alcSkuId") == "9580761" })

        // Level 1: the quiz screen opens its word cards; each answered, the quiz reaches its result.
        post(top.browserView, "category=action&type=level&level=1")
        val quiz = Robolectric.buildActivity(QuizActivity::class.java, shadowOf(tab).nextStartedActivity).setup().get()
        TabScreenStart.settle()
        playToResult(quiz)
    }

    /** Each word card of the quiz screen answered with its first choice: the quiz reaches its result. */
    private fun playToResult(quiz: QuizActivity) {
        assertTrue(quiz.currentView is QuizFragment6)
        // The cards' word audio came down before the first card, which shows no warning.
        assertTrue(quiz.quizSets.flatMap { it.arrQuiz }.all { AppHelpers.getTargetFileUri(quiz, AudioKind.AUDIO, it.alcSkuId, it.wordAudio).toFile().isFile })
        assertTrue(ShadowAlertDialog.getLatestAlertDialog()?.isShowing != true)
        while (quiz.currentView is QuizFragment6) {
            TabScreenStart.find((quiz.currentView as QuizFragment6).requireView(), Button::class.java) { it.tag == "0" }!!.performClick()
            TabScreenStart.settle()
        }
        assertTrue(quiz.supportFragmentManager.fragments.any { it is QuizResultFragment })
    }

    // A user on the free plan (the start's trial over): the word top shows the course's first quiz to start with; the
    // link to its book (the sample word book 9580761) opens the book top, whose quiz tab plays the book's free Day 1.
    @Test
    fun theWordTopShowsTheCoursesFirstQuizToAFreeUserAndItsBookPlaysItsFreeSample() {
        val tab = TabScreenStart.pastWalkthrough(TabScreenStart.start())
        (tab.application as MyApplication).bookQuizService.accountSettings.saveAutoTrialState(isEnded = true)
        post(home(tab), "menu=word")
        val top = tab.childManager(0).fragments.filterIsInstance<SelbeRoWordFragment>().single()
        assertEquals("file:///android_asset/html/base2/course-word.html", shadowOf(top.browserView).lastLoadedUrl)
        post(top.browserView, "action=load")
        val course = loaded(top.browserView)
        assertEquals(listOf("free", "WORD", "V1"),
            listOf(course.getString("type"), course.getString("courseType"), course.getJSONObject("latestQuiz").getString("format")))

        val bookTop = openBookTop(tab, top.browserView, "category=bookTop&alcSkuId=9580761")
        val quiz = BookTopFromHome.openQuiz(bookTop, "Day 1【動詞1】")
        assertEquals("1Q / 3問", quiz.title)
        playToResult(quiz)
    }

    // A user on the start's trial takes the sample word book's paid quiz: its quiz tab lists its days and plays Day 1 to its
    // result; switched to 音→日, the first card plays its word.
    @Test
    fun theSampleWordBooksQuizTabListsItsDaysAndPlaysDayOneToATrialUser() {
        val bookTop = BookTopFromHome.open(sku = "9580761")
        val quiz = BookTopFromHome.openQuiz(bookTop, "Day 1【動詞1】")
        assertTrue(texts(BookTopFromHome.quizTab(bookTop).requireView()).containsAll(listOf("Day 1【動詞1】", "Day 8【名詞1】")))
        val card = quiz.currentView as QuizFragment6
        TabScreenStart.find(card.requireView(), Button::class.java) { it.text.toString() == "音→日" }!!.performClick()
        val player = card.viewModel.playerHolder.player!!
        // Robolectric's audio track may play the short word out before a check sees it playing: it plays, or has played.
        TabScreenStart.waitFor { player.isPlaying || player.playbackState == Player.STATE_ENDED }
        val word = quiz.quizSets.first().arrQuiz.first()
        assertEquals(AppHelpers.getTargetFileUri(quiz, AudioKind.AUDIO, word.alcSkuId, word.wordAudio),
            player.currentMediaItem?.localConfiguration?.uri)
        assertTrue(player.isPlaying || player.playbackState == Player.STATE_ENDED)
        playToResult(quiz)
    }

    // A free user: the sample word book's quiz tab lists the paid Day 8, which has no free question; its row offers the plan.
    @Test
    fun theSampleWordBooksPaidDayOffersThePlanToAFreeUser() {
        val bookTop = BookTopFromHome.open(sku = "9580761", before = {
            (RuntimeEnvironment.getApplication() as MyApplication).bookQuizService.accountSettings.saveAutoTrialState(isEnded = true)
        })
        val quizTab = BookTopFromHome.openQuizTab(bookTop)
        TabScreenStart.find(quizTab.requireView(), CardView::class.java) { "Day 8【名詞1】" in texts(it) }!!.performClick()
        TabScreenStart.settle()
        CourseStart.confirm()
        assertTrue(quizTab.childFragmentManager.findFragmentByTag("SubscriptionOfferDialog2") is SubscriptionOfferDialogFragment)
    }
}
