/*
 * Two Groupie rows that share the item_text_row layout and write into its text view. ChapterItem
 * shows an audio chapter's title and marks the text selected while the state last given to
 * updateProgress is playing. TitleHeaderItem shows a mark-sheet title and, on each click of the
 * row, toggles the ExpandableGroup that Groupie passed to setExpandableGroup.
 */
package chapter

import android.widget.TextView
import app.audio.playback.AudioPlayerState
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.ExpandableItem
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetDataTitle

/** One chapter row of a book's audio list; it shows the chapter playing now. */
class ChapterItem(val data: BookAudioEntity) : Item<GroupieViewHolder>() {
    var playing: AudioPlayerState? = null

    override fun getLayout(): Int = R.layout.item_text_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        val text = viewHolder.itemView.requireViewById<TextView>(R.id.text)
        text.text = data.title
        // A null playing (before any updateProgress call) and a state whose isPlaying is false
        // both leave the text unselected.
        text.isSelected = playing?.isPlaying == true
    }

    fun updateProgress(progress: AudioPlayerState) {
        playing = progress
        // notifyChanged makes Groupie rebind this row, so bind reads the new state and updates the
        // selected flag.
        notifyChanged()
    }
}

/** A title's header row, which opens and closes the title's questions. */
class TitleHeaderItem(val title: MarkSheetDataTitle) : Item<GroupieViewHolder>(), ExpandableItem {
    private var group: ExpandableGroup? = null

    override fun getLayout(): Int = R.layout.item_text_row

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.itemView.requireViewById<TextView>(R.id.text).text = title.title
        // A click that comes before setExpandableGroup has run does nothing, because group is
        // still null.
        viewHolder.itemView.setOnClickListener { group?.onToggleExpanded() }
    }

    override fun setExpandableGroup(onToggleListener: ExpandableGroup) {
        group = onToggleListener
    }
}
