/*
 * Shows the sections of one page as rows with a title and a lock marker, for the nested list
 * inside each page row. A row is locked only when the tab type is the free type, nothing is
 * purchased, and the section is marked purchase-only. Locked rows get a ClickDispatcher and open
 * rows get a ClickHandler that carries the item. ItemDiffCallback compares rows when a new list is
 * submitted. Each holder is built from one layout, and creation fails if any required child view
 * is absent.
 */
package booktop3

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBindings
import app.viewmodel3.LambdaDispatcher
import app.ui.clicks.ClickDispatcher
import app.audiodownload.ClickHandler
import app.permission3.setDebouncedClick
import app.permission3.setVisible
import booktop2.ItemDiffCallback
import jp.co.valnerio.lanbelix.domain.entity.BookSectionEntity
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType

class BookSectionAdapter(
    context: Context,
    val type: String,
    val purchased: Boolean,
    val onClick: (Any?) -> Unit
) : ListAdapter<BookSectionEntity, SectionHolder>(ItemDiffCallback(5) as DiffUtil.ItemCallback<BookSectionEntity>)
{

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionHolder  {
        val view = LayoutInflater.from(parent.context).inflate(2131558618, parent, false)
        // Bind the required child views; the first one missing is reported
        var missingId = 2131362453
        if (ViewBindings.findChildViewById<View>(view, 2131362453) != null) {
            missingId = 2131362454
            val group = ViewBindings.findChildViewById<Group>(view, 2131362454)
            if (group != null) {
                missingId = 2131362830
                val icon = ViewBindings.findChildViewById<ImageView>(view, 2131362830)
                if (icon != null) {
                    missingId = 2131363017
                    if (ViewBindings.findChildViewById<View>(view, 2131363017) != null) {
                        missingId = 2131363019
                        val title = ViewBindings.findChildViewById<TextView>(view, 2131363019)
                        if (title != null) {
                            // The root is cast to ConstraintLayout, so a layout with a different
                            // root type throws ClassCastException here.
                            return SectionHolder(view as ConstraintLayout, group, icon, title)
                        }
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException if the ID itself is unknown.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: SectionHolder, position: Int) {
        val item = getItem(position)
        holder.title.text = item.data.title
        // For example, with a free type, purchased false and onlyPurchased true, the row is
        // locked. If purchased is true, or the tab type is any other value, the row stays open.
        val isLocked = type == SubscriptionType.FREE.rawValue
                && !purchased
                && item.data.onlyPurchased
        // Both branches set visibility and the click handler because holders are recycled. Without
        // this, a row reused from a locked item would keep its lock and its old handler.
        if(isLocked) {
            holder.lockGroup.setVisible(true)
            holder.lockIcon.setVisible(true)
            holder.row.setDebouncedClick(ClickDispatcher(this, 8))
        }
        else {
            holder.lockGroup.setVisible(false)
            holder.lockIcon.setVisible(false)
            holder.row.setDebouncedClick(ClickHandler(this, 6, item))
        }
    }
}
