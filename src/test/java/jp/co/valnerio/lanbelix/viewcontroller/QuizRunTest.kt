package jp.co.valnerio.lanbelix.viewcontroller

import android.content.DialogInterface
import android.view.View
import android.webkit.WebView
import android.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.bookshelf.TabScreenStart
import app.quiz3.ChoiceQuizFragment
import app.quiz3.QuizJsBridge
import app.quiz3.QuizResultFragment
import app.quiz3.TabbedPagerFragment
import booktop.BookTopFromHome
import app.bookshelf.TabScreenStart.find
import booktop.BookTopFromHome.layOut
import app.bookshelf.TabScreenStart.texts
import booktop.quiz.BookTopQuizFragment
import booktop.quiz.QuizCategoryAdapter
import booktop.quiz.QuizCategoryViewHolder
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.common.MyApplication
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

// From the app's start: the home page's book opens the book top, its quiz tile the quiz tab, and a category
// row there (BookTopQuizFragment.playQuiz) the quiz screen of its type (QuizViewFactory: T2-2 is ChoiceQuizFragment).
// Its questions over (answered, or ended with their audio), the result shows with its list page (quiz-result.html),
// and a row of it opens the question's explanation (QuizKaisetuActivity), which needs the book bought.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class QuizRunTest {

    /** The quiz tab of the book top, opened with its tile. */
    private fun openQuizTab(setUp: (MyApplication) -> Unit) = BookTopFromHome.openQuizTab(BookTopFromHome.open(setUp))

    @Test
    fun aCategoryQuizRunsFromTheBookTopToItsResultAndAnExplanation() {
        val quizTab = openQuizTab { it.bookQuizService.accountSettings.markPurchased("7024001") }
        val app = quizTab.requireActivity().application
        find(quizTab.requireView(), CardView::class.java) { "Part 1" in texts(it) }!!.performClick()
        val intent = generateSequence { shadowOf(app).nextStartedActivity }.toList()
            .single { it.component?.className == QuizActivity::class.java.name }
        val quiz = Robolectric.buildActivity(QuizActivity::class.java, intent).setup().get()
        TabScreenStart.settle()

        // A buyer gets the category's paid questions too (the book's paid quiz data): four, each answered while it
        // shows with its first button (its tag "A", the correct answer). The first waits for its guidance (left open);
        // a later one ends with its audio, which Robolectric's audio track may play out before the tap.
        assertTrue("Choose the word that means '聞く'." in texts((quiz.currentView as ChoiceQuizFragment).requireView()))
        while (quiz.currentView is ChoiceQuizFragment) {
            val shown = quiz.currentView!!
            shown.requireView().findViewById<View>(R.id.btnPrevious)!!.performClick()
            TabScreenStart.waitFor { quiz.currentView !== shown }
        }
        val result = quiz.currentView as QuizResultFragment
        // Each question counts, right or (ended unanswered) wrong; the first, tapped, is right.
        val (right, wrong) = result.binding!!.run { listOf(titleText, footerText) }
            .map { it.text.toString().removeSuffix("問").toInt() }
        assertEquals(4, right + wrong)
        assertTrue(right >= 1)
        val page = result.requireView().findViewById<WebView>(R.id.wvResult)!!
        assertEquals("file:///android_asset/html/base2/quiz-result.html", shadowOf(page).lastLoadedUrl)

        (shadowOf(page).getJavascriptInterface("android") as QuizJsBridge).selectResult("1")
        TabScreenStart.settle()
        val explain = shadowOf(quiz).nextStartedActivity
        assertEquals(QuizKaisetuActivity::class.java.name, explain.component!!.className)
        val kaisetu = Robolectric.buildActivity(QuizKaisetuActivity::class.java, explain).setup().get()
        TabScreenStart.settle()
        layOut(kaisetu.questionViewScroll)
        assertTrue("Choose the word that means '質問'.\n正解: (A)" in texts(kaisetu.questionViewScroll))
        // Turned (rebuilt from its saved state), the explanation shows the same question.
        val turned = Robolectric.buildActivity(QuizKaisetuActivity::class.java, explain).setup().recreate().get()
        TabScreenStart.settle()
        layOut(turned.questionViewScroll)
        assertTrue("Choose the word that means '質問'.\n正解: (A)" in texts(turned.questionViewScroll))
    }

    // A category row's view reused (as the list recycles it) for a category never studied shows none of the studied
    // one's percent and date.
    @Test
    fun aRecycledCategoryRowShowsNoStudyOfTheRowBefore() {
        val quizTab = openQuizTab {}
        val list = find(quizTab.requireView(), RecyclerView::class.java) { it.adapter is QuizCategoryAdapter }!!
        val adapter = list.adapter as QuizCategoryAdapter
        val unstudied = adapter.currentList.first { it.lastStudyTime == null }
        adapter.submitList(listOf(unstudied.copy(lastStudyTime = "20240501", lastStudyTimeOrg = Date()), unstudied))
        TabScreenStart.waitFor { adapter.currentList.size == 2 }
        val row = adapter.createViewHolder(list, 0) as QuizCategoryViewHolder
        adapter.bindViewHolder(row, 0)
        assertTrue(row.dateText.text.endsWith("に学習"))
        adapter.bindViewHolder(row, 1)
        assertEquals(listOf("", ""), listOf(row.percentText.text.toString(), row.dateText.text.toString()))
    }

    // Part 3's quizzes are all for buyers: for a free user (the start's auto trial over) its row has none to answer,
    // and a tap asks to buy; the plan button opens the subscription offer.
    @Test
    fun aLockedCategoryGivesAFreeUserTheOffer() {
        val quizTab = openQuizTab { it.bookQuizService.accountSettings.saveAutoTrialState(isEnded = true) }
        find(quizTab.requireView(), CardView::class.java) { "Part 3" in texts(it) }!!.performClick()
        TabScreenStart.settle()
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(setOf("購入者限定", "このページは購入者またはプラン会員のみご覧いただけます。"),
            setOf(shadowOf(prompt).title.toString(), shadowOf(prompt).message.toString()))
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TabScreenStart.settle()
        assertTrue(quizTab.childFragmentManager.findFragmentByTag("SubscriptionOfferDialog2")!!.isAdded)
    }

    // Part 2's quizzes (T3, TabbedPagerFragment) open on their guidance (a start delay): its start button shows the
    // guidance screen (GuidanceActivity) the first time only; the quiz started again goes straight on, and its three
    // sets, each started from its guidance, answered with their (A) buttons and the finish button give the result page.
    @Test
    fun aQuizWithGuidanceShowsTheGuidanceScreenTheFirstTimeOnlyAndRunsToItsResult() {
        val quizTab = openQuizTab {}
        val app = quizTab.requireActivity().application
        lateinit var quiz: QuizActivity
        val opened = (1..2).map {
            find(quizTab.requireView(), CardView::class.java) { "Part 2" in texts(it) }!!.performClick()
            val intent = generateSequence { shadowOf(app).nextStartedActivity }.toList()
                .single { it.component?.className == QuizActivity::class.java.name }
            quiz = Robolectric.buildActivity(QuizActivity::class.java, intent).setup().get()
            TabScreenStart.settle()
            (quiz.currentView as TabbedPagerFragment).requireView().findViewById<View>(R.id.btnStart)!!.performClick()
            TabScreenStart.settle()
            generateSequence { shadowOf(app).nextStartedActivity }.toList()
        }
        assertEquals(listOf(listOf(GuidanceActivity::class.java.name), emptyList()), opened.map { it.mapNotNull { i -> i.component?.className } })
        // The guidance screen shows its pages, each tap on the picture the next, the last closes it.
        val guidance = Robolectric.buildActivity(GuidanceActivity::class.java, opened[0][0]).setup().get()
        val pages = guidance.guidanceTypes.size
        assertTrue(pages > 1)
        (1..pages).forEach { page ->
            val label = (if (page < pages) "タップして次へ" else "タップして閉じる") + "  $page/$pages"
            assertTrue(label in texts(guidance.window.decorView))
            guidance.findViewById<View>(R.id.qz_guidance_activity_383)!!.performClick()
        }
        assertTrue(guidance.isFinishing)

        listOf("答える", "駅", "答える").forEachIndexed { set, word ->
            val screen = (quiz.currentView as TabbedPagerFragment).requireView()
            if (set > 0) screen.findViewById<View>(R.id.btnStart)!!.performClick()
            assertEquals(View.GONE, screen.findViewById<View>(R.id.guidanceView)!!.visibility)
            assertTrue("Choose the word that means '$word'." in texts(screen))
            screen.findViewById<View>(R.id.previousButton)!!.performClick()
            screen.findViewById<View>(R.id.submitButton1)!!.performClick()
            TabScreenStart.settle()
        }
        assertTrue(texts((quiz.currentView as QuizResultFragment).requireView()).containsAll(listOf("100", "3問", "0問")))
    }
}
