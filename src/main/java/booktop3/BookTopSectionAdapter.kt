/*
 * Shows the top-level list of pages. Each page row has a header, an offer group and a nested list
 * of sections drawn by BookSectionAdapter. On bind, the adapter decides whether the offer group is
 * visible. It sets the row click to a PageEventClickListener that emits PurchaseOffer or PlayPage.
 * It also gives the nested list a new BookSectionAdapter that shares the tab type, the purchased
 * flag and the same event handler. As a result, clicks from both levels reach one
 * BookTopEventHandler.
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
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.viewmodel3.LambdaDispatcher
import app.permission3.setDebouncedClick
import app.permission3.setVisible
import booktop2.ItemDiffCallback
import booktop4.PageListItem
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType

class BookTopSectionAdapter(
    val context: Context,
    val type: String,
    val showPurchased: Boolean,
    val onEvent: BookTopEventHandler
) : ListAdapter<PageListItem, PageHolder>(ItemDiffCallback(4) as DiffUtil.ItemCallback<PageListItem>)
{

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558619, parent, false)
        // Bind the required child views; the first one missing is reported
        var missingId = 2131362453
        if (ViewBindings.findChildViewById<View>(view, 2131362453) != null) {
            missingId = 2131362454
            val group = ViewBindings.findChildViewById<Group>(view, 2131362454)
            if (group != null) {
                missingId = 2131362459
                // The views for 2131362453, 2131362459 and 2131362830 are only checked for
                // presence. The holder keeps the group, the title and the nested list.
                if (ViewBindings.findChildViewById<View>(view, 2131362459) != null) {
                    missingId = 2131362830
                    if (ViewBindings.findChildViewById<ImageView>(view, 2131362830) != null) {
                        missingId = 2131363018
                        val title = ViewBindings.findChildViewById<TextView>(view, 2131363018)
                        if (title != null) {
                            missingId = 2131363022
                            val sectionList = ViewBindings.findChildViewById<RecyclerView>(view, 2131363022)
                            if (sectionList != null) {
                                return PageHolder(view as ConstraintLayout, group, title, sectionList)
                            }
                        }
                    }
                }
            }
        }
        // The ID reported is the first required child that could not be found.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val item = getItem(position)
        holder.title.text = item.header
        // true when every section is locked for a free user
        val canShow = item.items.all { value ->
            type == SubscriptionType.FREE.rawValue &&
                    !showPurchased &&
                    value.data.onlyPurchased
        }
        val show2 = item.items.isEmpty()
            && type == SubscriptionType.FREE.rawValue
            && !showPurchased
            && item.collapsed
        // canShow is true for an empty list because all() is then vacuously true, so the
        // isNotEmpty check keeps the offer group hidden for empty pages. For a free, unpurchased
        // tab, here are three cases. With no items and collapsed, the group is shown. With items
        // [locked, locked], it is shown. With items [locked, open], it is hidden.
        val show = show2 || (item.items.isNotEmpty() && canShow)
        holder.offerGroup.setVisible(show)
        // The listener keeps the visibility decided here. A click emits PurchaseOffer when the
        // offer group is shown, and PlayPage otherwise.
        val click = PageEventClickListener(this,show,item)
        holder.offerRow.setDebouncedClick(click)
        // A new inner adapter is made on every bind, so nested lists never share adapter state
        // between recycled rows.
        val adapter = BookSectionAdapter(
            context,
            type,
            showPurchased,
            onEvent
        )
        holder.sectionList.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            this.adapter = adapter
        }
        // The list is submitted after the adapter is attached, and ListAdapter diffs it against an
        // empty previous list.
        adapter.submitList(item.items)
    }

}
