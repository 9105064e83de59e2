package booktop

import android.view.View
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.quiz3.ChoiceQuizFragment
import app.bookshelf.TabScreenStart
import app.bookshelf.TabScreenStart.find
import app.bookshelf.TabScreenStart.texts
import app.coupon3.HomeFragment
import app.web.JsBridge
import booktop.quiz.BookTopQuizFragment
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's start (TabScreenStart), the walkthrough closed, then the home page's book link (it posts menu=latest): the book top.
 * [setUp] sets the user's state (a purchase, the trial's end) once it shows; [before] runs on the home, before the
 * book top opens; [sku] is the sample book opened.
 */
object BookTopFromHome {

    fun open(setUp: (MyApplication) -> Unit = {}, sku: String = "7024001", before: () -> Unit = {}): BookTopFragment {
        val tab = TabScreenStart.pastWalkthrough(TabScreenStart.start())
        before()
        val home = tab.childManager(0).fragments.filterIsInstance<HomeFragment>().single()
        (shadowOf(home.browserView).getJavascriptInterface("android") as JsBridge)
            .postMessage("""{"scheme":"nav://home?menu=latest&alcSkuId=$sku","value":{}}""")
        TabScreenStart.settle()
        setUp(RuntimeEnvironment.getApplication() as MyApplication)
        return tab.childManager(0).fragments.filterIsInstance<BookTopFragment>().single()
    }

    /** Taps the book top's tile named [name]; the tiles are built on a layout pass (BannerGridLayoutListener). */
    fun tapTile(bookTop: BookTopFragment, name: String) {
        val menu = bookTop.requireView().findViewById<RecyclerView>(R.id.rvMenu)!!
        menu.requestLayout()
        layOut(menu)
        find(menu, View::class.java) { texts(it) == listOf(name) }!!.performClick()
        TabScreenStart.settle()
    }

    fun quizTab(bookTop: BookTopFragment) = bookTop.parentFragmentManager.findFragmentByTag("BookTopQuizListFragment") as BookTopQuizFragment

    /** The book top's quiz tab, opened with its tile and laid out. */
    fun openQuizTab(bookTop: BookTopFragment): BookTopQuizFragment {
        tapTile(bookTop, "クイズ")
        return quizTab(bookTop).also { layOut(it.requireView()) }
    }

    /** The book top's quiz tab, its category named [name] tapped: the quiz screen it opens. */
    fun openQuiz(bookTop: BookTopFragment, name: String): QuizActivity {
        val quizTab = openQuizTab(bookTop)
        find(quizTab.requireView(), CardView::class.java) { name in texts(it) }!!.performClick()
        val intent = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()
            .single { it.component?.className == QuizActivity::class.java.name }
        return Robolectric.buildActivity(QuizActivity::class.java, intent).setup().get().also { TabScreenStart.settle() }
    }

    /** The book top's quiz tab, its Part 1 opened and each question answered with its first choice: the quiz at its end. */
    fun playPartOne(bookTop: BookTopFragment): QuizActivity {
        val quiz = openQuiz(bookTop, "Part 1")
        while (quiz.currentView is ChoiceQuizFragment) {
            (quiz.currentView as ChoiceQuizFragment).requireView().findViewById<View>(R.id.btnPrevious)!!.performClick()
            TabScreenStart.settle()
        }
        return quiz
    }

    fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
        TabScreenStart.settle()
    }
}
