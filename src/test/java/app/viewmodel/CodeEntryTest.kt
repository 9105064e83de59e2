package app.viewmodel

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.bookshelf.TabScreenStart.settle
import app.bookshelf.TabScreenStart.waitFor
import booktop.BookTopFromHome
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.StubServerApp
import jp.co.valnerio.lanbelix.common.MyApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * From the app's start, the book top's コード入力 opens the code entry: an empty or a wrong code shows its message
 * under the input, and the book's own code unlocks the book (the book top then says it can be used).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubServerApp::class)
class CodeEntryTest {

    @Test
    fun theBooksCodeUnlocksItAndAWrongOneShowsWhy() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val bookTop = BookTopFromHome.open()
        assertFalse(app.bookStoreService.skuChecker.isPurchased("7024001", false))
        BookTopFromHome.tapTile(bookTop, "コード入力")
        val entry = bookTop.parentFragmentManager.findFragmentByTag("EnterCodeFragment") as EnterCodeFragment
        val view = entry.requireView()
        val input = view.findViewById<EditText>(R.id.etCode)!!
        val error = view.findViewById<TextView>(R.id.tvError)!!
        val button = view.findViewById<Button>(R.id.btnAction)!!

        input.setText("  ")
        button.performClick()
        settle()
        assertEquals("コード入力してください", error.text.toString())

        input.setText("NOT-A-CODE")
        button.performClick()
        waitFor { error.text.toString() == "コードが正しくありません" }
        assertEquals("コードが正しくありません", error.text.toString())
        assertFalse(app.bookStoreService.skuChecker.isPurchased("7024001", false))

        input.setText("LISTEN-2024")
        button.performClick()
        val message = view.findViewById<TextView>(R.id.tvMessage)!!
        waitFor { message.text.toString() == entry.getString(R.string.kbooks_code_applied) }
        assertEquals(entry.getString(R.string.kbooks_code_applied), message.text.toString())
        assertTrue(app.bookStoreService.skuChecker.isPurchased("7024001", false))
        // closed, the book top below says the book can now be used
        button.performClick()
        settle()
        assertTrue(entry.isRemoving || !entry.isAdded)
        val status = bookTop.requireView().findViewById<TextView>(R.id.tvPurchaseStatus)!!
        waitFor { status.text.toString() == bookTop.getString(R.string.booktop_status_available) }
        assertEquals(bookTop.getString(R.string.booktop_status_available), status.text.toString())
    }
}
