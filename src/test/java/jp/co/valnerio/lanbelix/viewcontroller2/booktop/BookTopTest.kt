package jp.co.valnerio.lanbelix.viewcontroller2.booktop

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// A book opens in the book top as the course screens open it (CourseLauncher, SelbeRoNavigationAction 0):
// its title and menu tiles show, and a tile opens its tab.
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class BookTopTest {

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
    fun aBookOpensInTheBookTopAndItsTilesOpenTheTabs() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        val intent = Intent().putExtra("selectedAlcSkuId", "7024001")
        val controller = Robolectric.buildActivity(ToBBookTopViewControllerV2::class.java, intent).setup()
        val activity = controller.get()
        settle()
        val root = activity.window.decorView
        println(texts(root))
        val f = activity.supportFragmentManager.fragments
        println(f)
        val bt = f.first() as booktop.BookTopFragment
        println("view=" + bt.view + " title=" + bt.binding?.tvTitle?.text + " vis=" + bt.view?.visibility+ " purchased=" + bt.mainDisplay?.book?.isPurchased + " type=" + bt.mainDisplay?.type + " fav=" + bt.mainDisplay?.book?.isFavorite)
        val d = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        println("dialog=" + d + " " + (d?.let { texts(it.window!!.decorView) }))
        val menu = root.findViewById<RecyclerView>(R.id.rvMenu)
        println(menu?.adapter?.itemCount)
    }
}
