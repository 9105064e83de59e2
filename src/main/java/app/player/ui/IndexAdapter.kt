/*
 * Supplies book index entries to an adapter view, one row each, with the position as the id. Each
 * row indents its title by level and greys out entries that need a purchase when purchases are not
 * allowed. A click on a row's tag view is sent to the listener with that entry.
 */
package app.player.ui

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.BookIndexDetailEntity

class IndexAdapter(private val context: Context, val listener: IndexListener, private val allEntry: List<BookIndexDetailEntity>, private val allowPurchased: Boolean) : BaseAdapter() {

    override fun getCount(): Int {
        return allEntry.size
    }

    override fun getItem(position: Int): Any {
        return allEntry[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Rows are recycled, so each purchase branch below sets the text color, background and
        // image, replacing what the previous entry left.
        var newView = convertView
        if (newView == null) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            newView = inflater.inflate(R.layout.booker_list_item, null)
        }

        val textView = newView!!.findViewById<TextView>(R.id.action_bar_title)!!
        val subscribeTagView = newView.findViewById<View>(R.id.subscribe_tag)!!
        val scrollView = newView.findViewById<HorizontalScrollView>(R.id.index_scroll_view)!!

        val subscriptImageView: ImageView = newView.findViewById<ImageView>(R.id.IndexCellImageView)!!
        // Resets a recycled row's horizontal scroll to its start.
        scrollView.fullScroll(View.FOCUS_LEFT)

        val entity = allEntry[position]
        // Chapters show the bare title, sections get one leading space and sub-sections get two.
        when (entity.type) {
            BookIndexDetailEntity.IndexType.CHAPTER -> {
                textView.text = entity.title
            }

            BookIndexDetailEntity.IndexType.SECTION -> {
                textView.text = " " + entity.title
            }

            BookIndexDetailEntity.IndexType.SUB_SECTION -> {
                textView.text = "  " + entity.title
            }

            else -> {
            }
        }
        // Locked entries get the disabled font, the shadow background and the subscribe tag image.
        if (entity.onlyPurchased && !allowPurchased) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.disabled_font))
            newView.setBackgroundColor(ContextCompat.getColor(context, R.color.shadow_gray))
            subscriptImageView.setImageResource(R.drawable.subscribe_tag_bg)
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.default_font))
            subscriptImageView.setImageResource(R.drawable.index_tag_bg)
            newView.setBackgroundColor(Color.WHITE)
        }
        // The click listener is replaced on each bind, so a recycled row reports the entry at its
        // current position.
        subscribeTagView.setOnClickListener {
            listener.onIndexClicked(allEntry[position])
        }

        return newView
    }
}
