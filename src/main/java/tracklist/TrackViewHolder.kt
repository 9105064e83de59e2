/*
 * Reads the row binding's views into fields once, so the adapter binds each track row without
 * going back through the binding.
 */
package tracklist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import trackbinding.TrackItemBinding

/** Holds an audio track row's views for app.book.list.ContentAdapter. */
class TrackViewHolder(binding: TrackItemBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * The same view that is passed to ViewHolder as itemView.
     */
    val root: View = binding.root
    val title: TextView = binding.title
    val checkIcon: ImageView = binding.checkIcon
    val selectedIndicator: View = binding.selectedIndicator
}
