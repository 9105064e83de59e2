/*
 * Builds a fresh IndexAdapter row for each check and reads the colour of its title. Before the
 * title is read, each row's subscribe tag is clicked, so every click that reaches the listener
 * lands in tapped.
 */
package app.player.ui

import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.BookIndexDetailEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The book index: a free user's purchase-only row stays greyed out; a buyer's is not. */
@RunWith(RobolectricTestRunner::class)
class IndexAdapterTest {

    @Test
    fun purchaseOnlyRowStaysLockedForAFreeUser() {
        val app = RuntimeEnvironment.getApplication()
        val entries = listOf(
            BookIndexDetailEntity("Chapter 1", 1, false, "", BookIndexDetailEntity.IndexType.CHAPTER),
            BookIndexDetailEntity("Section 2", 5, true, "", BookIndexDetailEntity.IndexType.SECTION),
        )
        val tapped = ArrayList<BookIndexDetailEntity>()
        val listener = object : IndexListener {
            override fun onIndexClicked(entry: BookIndexDetailEntity) { tapped += entry }
        }
        fun title(allowPurchased: Boolean, position: Int): TextView {
            // getView is given no view to reuse and a FrameLayout as parent, so each call inflates
            // a new row.
            val row = IndexAdapter(app, listener, entries, allowPurchased).getView(position, null, FrameLayout(app))
            row.findViewById<android.view.View>(R.id.subscribe_tag)!!.performClick()
            return row.findViewById<TextView>(R.id.action_bar_title)!!
        }
        val locked = ContextCompat.getColor(app, R.color.disabled_font)
        val open = ContextCompat.getColor(app, R.color.default_font)

        assertEquals(open, title(false, 0).currentTextColor)
        val row = title(false, 1)
        // The section's title is shown with a leading space.
        assertEquals(" Section 2", row.text.toString())
        assertEquals(locked, row.currentTextColor)
        assertEquals(open, title(true, 1).currentTextColor)
        // Every click reaches the listener, the greyed-out row's included. The taps come from
        // entry 0, then entry 1 for the free user, then entry 1 for the buyer.
        assertEquals(listOf(entries[0], entries[1], entries[1]), tapped)
    }
}
