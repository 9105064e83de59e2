/*
 * Adapts a list to a RecyclerView, where the mode chosen at construction, not the per-row view
 * type, decides how rows are typed, created and bound. In mode 0 every row shares one view type
 * and a fixed TextView layout that shows a string item with a debounced click. In mode 1 each
 * LayoutItem's layoutId serves as both its view type and the layout inflated for it, and binding
 * hands the item's data to the view. The no-argument constructor builds mode 2.
 */
package app.apitest

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.permission3.setDebouncedClick
import app.ui.clicks.ClickDispatcher
import booktop2.ItemDiffCallback
import jp.co.valnerio.lanbelix.R
import viewbinding.ItemBinding
import timber.log.Timber

class ItemAdapter(diffCallback: DiffUtil.ItemCallback<Any>, private val viewType: Int) :
    ListAdapter<Any, ViewHolder>(diffCallback) {

    constructor() : this(ItemDiffCallback(8), 2)

    override fun submitList(list: List<Any>?) {
        when (viewType) {
            2 -> throw NullPointerException()
            else -> super.submitList(list)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (viewType) {
            // This id comes back as onCreateViewHolder's viewType and is inflated directly, so it
            // must name a layout resource.
            1 -> (getItem(position) as LayoutItem).layoutId
            // This kind only supports an empty list
            2 -> if (getItem(position) != null) throw ClassCastException() else 2131558844
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                (holder as ItemViewHolder).valueView.apply {
                    // A null item leaves the recycled view's earlier text in place; a non-String
                    // item throws ClassCastException, which is logged instead of ending the bind.
                    try {
                        (getItem(position) as String?)?.let { s ->
                            text = s
                            setDebouncedClick(ClickDispatcher(s, 11))
                        }
                    } catch (e: Throwable) {
                        Timber.e(e)
                    }
                }
            }

            1 -> {
                (getItem(position) as LayoutItem).run {
                    val itemView = holder.itemView
                    // Binding happens only when the inflated view is an instance of the item's
                    // viewClass, so any other view keeps its old content; the cast assumes
                    // viewClass implements UpdatableView.
                    if (viewClass.isInstance(itemView)) {
                        (itemView as UpdatableView).update(data)
                    }
                }
            }

            else -> {
                val specialTextView = holder.itemView.findViewById<TextView>(R.id.special_text_view)
                getItem(position)!!
                throw ClassCastException()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (this.viewType) {
            0 -> {
                // Mode 0 ignores viewType, inflates with no parent, and requires the root to be a
                // TextView.
                val view = LayoutInflater.from(parent.context).inflate(2131558611, null, false)
                    ?: throw NullPointerException("rootView")
                val textView = view as TextView
                ItemViewHolder(ItemBinding(textView, 4, textView))
            }

            1 -> SimpleViewHolder(
                LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            )

            else -> SimpleViewHolder(
                LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            )
        }
    }
}
