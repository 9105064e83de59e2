// Stand-in for Groupie (com.github.lisawray.groupie), which no registry here serves: a small working
// replacement with only the members the app calls. A group is an item or a list of items; the
// adapter shows the flattened items, each item's layout id being its view type.
package com.xwray.groupie

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Something that shows one or more items in a GroupieAdapter. */
interface Group {
    fun getItemCount(): Int
    fun getItem(position: Int): Item<*>
    fun registerGroupDataObserver(observer: GroupDataObserver)
}

/** Told when a group's items change, so the adapter can redraw them. */
interface GroupDataObserver {
    fun onChanged(group: Group)
    fun onItemRangeInserted(group: Group, positionStart: Int, itemCount: Int)
    fun onItemRangeRemoved(group: Group, positionStart: Int, itemCount: Int)
    fun onItemChanged(group: Group, position: Int, payload: Any?)
}

open class GroupieViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var item: Item<*>? = null
        internal set
}

/** One row: its layout, its view holder and how it is bound. */
abstract class Item<VH : GroupieViewHolder> : Group {
    private val observers = ArrayList<GroupDataObserver>()

    abstract fun getLayout(): Int

    abstract fun bind(viewHolder: VH, position: Int)

    @Suppress("UNCHECKED_CAST")
    open fun createViewHolder(itemView: View): VH = GroupieViewHolder(itemView) as VH

    open fun isClickable(): Boolean = true

    /** The row's stable id; an item without one of its own gets a distinct one. */
    open fun getId(): Long = System.identityHashCode(this).toLong()

    override fun getItemCount(): Int = 1

    override fun getItem(position: Int): Item<*> {
        if (position != 0) throw IndexOutOfBoundsException("Wanted item at position $position but an Item is a Group of size 1")
        return this
    }

    override fun registerGroupDataObserver(observer: GroupDataObserver) {
        observers.add(observer)
    }

    /** Redraws this item wherever it is shown. */
    fun notifyChanged(payload: Any? = null) {
        observers.toList().forEach { it.onItemChanged(this, 0, payload) }
    }
}

/** An item that opens and closes the ExpandableGroup it heads. */
interface ExpandableItem {
    fun setExpandableGroup(onToggleListener: ExpandableGroup)
}

/** A header item followed by its children, which show only while the group is expanded. */
open class ExpandableGroup @JvmOverloads constructor(
    private val parent: Group,
    isExpanded: Boolean = false,
) : Group, GroupDataObserver {
    private val children = ArrayList<Group>()
    private val observers = ArrayList<GroupDataObserver>()

    var isExpanded: Boolean = isExpanded
        private set

    init {
        parent.registerGroupDataObserver(this)
        (parent as? ExpandableItem)?.setExpandableGroup(this)
    }

    fun add(group: Group) {
        val start = getItemCount()
        children.add(group)
        group.registerGroupDataObserver(this)
        if (isExpanded) observers.toList().forEach { it.onItemRangeInserted(this, start, group.getItemCount()) }
    }

    fun addAll(groups: Collection<Group>) = groups.forEach { add(it) }

    /** Opens a closed group and closes an open one. */
    fun onToggleExpanded() {
        val childCount = childItemCount()
        isExpanded = !isExpanded
        observers.toList().forEach {
            it.onItemChanged(this, 0, null)
            if (isExpanded) it.onItemRangeInserted(this, 1, childCount) else it.onItemRangeRemoved(this, 1, childCount)
        }
    }

    private fun childItemCount() = children.sumOf { it.getItemCount() }

    override fun getItemCount(): Int = parent.getItemCount() + if (isExpanded) childItemCount() else 0

    override fun getItem(position: Int): Item<*> {
        if (position < parent.getItemCount()) return parent.getItem(position)
        var index = position - parent.getItemCount()
        for (child in children) {
            if (index < child.getItemCount()) return child.getItem(index)
            index -= child.getItemCount()
        }
        throw IndexOutOfBoundsException("Wanted item at $position but there are only ${getItemCount()} items")
    }

    override fun registerGroupDataObserver(observer: GroupDataObserver) {
        observers.add(observer)
    }

    private fun offsetOf(group: Group): Int {
        if (group === parent) return 0
        var offset = parent.getItemCount()
        for (child in children) {
            if (child === group) return offset
            offset += child.getItemCount()
        }
        return offset
    }

    private fun shows(group: Group) = group === parent || isExpanded

    override fun onChanged(group: Group) = observers.toList().forEach { it.onChanged(this) }

    override fun onItemRangeInserted(group: Group, positionStart: Int, itemCount: Int) {
        if (shows(group)) observers.toList().forEach { it.onItemRangeInserted(this, offsetOf(group) + positionStart, itemCount) }
    }

    override fun onItemRangeRemoved(group: Group, positionStart: Int, itemCount: Int) {
        if (shows(group)) observers.toList().forEach { it.onItemRangeRemoved(this, offsetOf(group) + positionStart, itemCount) }
    }

    override fun onItemChanged(group: Group, position: Int, payload: Any?) {
        if (shows(group)) observers.toList().forEach { it.onItemChanged(this, offsetOf(group) + position, payload) }
    }
}

fun interface OnItemClickListener {
    fun onItemClick(item: Item<*>, view: View)
}

/** Shows the items of its groups, in order, in a RecyclerView. */
open class GroupieAdapter : RecyclerView.Adapter<GroupieViewHolder>(), GroupDataObserver {
    private val groups = ArrayList<Group>()
    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun add(group: Group) {
        val start = itemCount
        groups.add(group)
        group.registerGroupDataObserver(this)
        notifyItemRangeInserted(start, group.getItemCount())
    }

    fun addAll(newGroups: Collection<Group>) {
        val start = itemCount
        var count = 0
        for (group in newGroups) {
            groups.add(group)
            group.registerGroupDataObserver(this)
            count += group.getItemCount()
        }
        notifyItemRangeInserted(start, count)
    }

    fun clear() {
        groups.clear()
        notifyDataSetChanged()
    }

    fun getItem(position: Int): Item<*> {
        var index = position
        for (group in groups) {
            if (index < group.getItemCount()) return group.getItem(index)
            index -= group.getItemCount()
        }
        throw IndexOutOfBoundsException("Requested position $position in group adapter but there are only $itemCount items")
    }

    override fun getItemCount(): Int = groups.sumOf { it.getItemCount() }

    override fun getItemViewType(position: Int): Int = getItem(position).getLayout()

    /** The item's id, which an adapter with stable ids (setHasStableIds) keys its rows by. */
    override fun getItemId(position: Int): Long = getItem(position).getId()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupieViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        // Any item of this layout builds the holder; the first one found is used.
        for (position in 0 until itemCount) {
            val item = getItem(position)
            if (item.getLayout() == viewType) return item.createViewHolder(view)
        }
        return GroupieViewHolder(view)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: GroupieViewHolder, position: Int) {
        val item = getItem(position) as Item<GroupieViewHolder>
        holder.item = item
        // As Groupie does, the adapter's listener is set before the item binds, so an item's own
        // click listener on its row stays.
        val listener = onItemClickListener
        if (listener != null && item.isClickable()) {
            holder.itemView.setOnClickListener { view -> listener.onItemClick(item, view) }
        }
        item.bind(holder, position)
    }

    private fun offsetOf(group: Group): Int {
        var offset = 0
        for (g in groups) {
            if (g === group) return offset
            offset += g.getItemCount()
        }
        return offset
    }

    override fun onChanged(group: Group) = notifyDataSetChanged()

    override fun onItemRangeInserted(group: Group, positionStart: Int, itemCount: Int) =
        notifyItemRangeInserted(offsetOf(group) + positionStart, itemCount)

    override fun onItemRangeRemoved(group: Group, positionStart: Int, itemCount: Int) =
        notifyItemRangeRemoved(offsetOf(group) + positionStart, itemCount)

    override fun onItemChanged(group: Group, position: Int, payload: Any?) =
        notifyItemChanged(offsetOf(group) + position, payload)
}
