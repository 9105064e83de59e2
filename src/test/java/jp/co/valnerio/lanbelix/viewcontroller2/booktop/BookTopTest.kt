package jp.co.valnerio.lanbelix.viewcontroller2.booktop

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.bookshelf.TabScreenStart.settle
import app.bookshelf.TabScreenStart.texts
import app.model.AppConfig
import app.model.Logger
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A book opens in the book top as the course screens open it (CourseLauncher, SelbeRoNavigationAction 0):
// its title and menu tiles show, and the information tile opens the book's information tab.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class BookTopTest {

    // The screen switches the app to the library region (it is never switched back); later tests start in the consumer one.
    @After
    fun restoreRegion() {
        AppConfig.defaultRegion = Logger.TO_C
    }

    @Test
    fun aBookOpensInTheBookTopAndItsInformationTileOpensTheInformationTab() {
        val intent = Intent().putExtra("selectedAlcSkuId", "7024001")
        val activity = Robolectric.buildActivity(ToBBookTopViewControllerV2::class.java, intent).setup().get()
        settle()
        val root = activity.window.decorView
        assertTrue(texts(root).containsAll(listOf("First Steps in English Listening", "クイズ", "読む", "聴く")))

        val menu = root.findViewById<RecyclerView>(R.id.rvMenu)!!
        menu.layout(0, 0, 1080, 1920)
        settle()
        val infoTile = (0 until menu.childCount).map { menu.getChildAt(it) }.single { texts(it) == listOf("書籍情報") }
        infoTile.performClick()
        settle()
        val tab = activity.supportFragmentManager.findFragmentByTag("BookTopInformationFragment")
        assertTrue(tab is booktop2.BookTopFragment && tab.isResumed)
        assertTrue(texts(tab!!.requireView()).any { it.startsWith("A short sample book") })
    }
}
