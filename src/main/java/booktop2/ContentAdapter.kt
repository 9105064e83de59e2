/*
 * Backs a RecyclerView with either PDF links or news items, chosen once by the constructor's
 * viewType. The same value selects the ItemDiffCallback mode, the holder built in
 * onCreateViewHolder and the binding done in onBindViewHolder. Lists arrive through ListAdapter,
 * so DiffUtil decides which rows are rebound.
 */
package booktop2

import androidx.viewbinding.ViewBindings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.recyclerview.widget.ListAdapter
import app.permission3.setDebouncedClick
import app.permission3.setVisible
import app.audiodownload.ClickHandler
import app.download2.DownloadContext
import com.google.android.material.card.MaterialCardView
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.model.booktop.BookTopPdfLink
import jp.co.valnerio.lanbelix.realm.models.DBNewsData
import app.news2.NewsViewHolder
import timber.log.Timber
import bindings.CourseTopBinding
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

// viewType 0 lists PDF links, any other value lists news
class ContentAdapter(private val viewType: Int, val clickHandler: Any) :
    ListAdapter<Any, ViewHolder>(ItemDiffCallback(if (viewType == 0) 0 else 10)) {
    /**
     * Each branch catches any Throwable and logs it, so a bad item leaves that row showing
     * whatever it was last bound to, and the list does not crash.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                holder as PdfLinkHolder
                try {
                    // A null item returns early and leaves the recycled views untouched.
                    val item = getItem(position) as BookTopPdfLink? ?: return
                    val binding = holder.linkView
                    binding.text = item.name
                    binding.setDebouncedClick(ClickHandler(this, 2, item))
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }
            else -> {
                // The cast relies on onCreateViewHolder having used the same viewType.
                holder as NewsViewHolder
                try {
                    val item = getItem(position) as DBNewsData? ?: return
                    holder.news = item

                    holder.titleView.text = item.title
                    // Converts the publish instant to the device's time zone and prints it in ISO
                    // year-month-day form, so the day shown can differ between zones.
                    holder.sourceView.text =
                        ZonedDateTime.ofInstant(
                            item.publishedAt.toInstant(),
                            ZoneId.systemDefault()
                        ).format(DateTimeFormatter.ISO_LOCAL_DATE)
                    // primaryImage is visible only for news not read yet (the read state is kept as
                    // urgent, as RealmDAOKt.newsDAO maps it).
                    holder.primaryImage.setVisible(!item.urgent)
                    // Both branches set the filter because holders are reused; without the clear,
                    // a recycled row would keep another item's red tint.
                    if (item.featured) {
                        holder.secondaryImage.setColorFilter(
                            ContextCompat.getColor(holder.itemView.context, R.color.red)
                        )
                    } else {
                        holder.secondaryImage.clearColorFilter()
                    }
                    holder.contentsCard.setDebouncedClick(ClickHandler(holder, 14 , this))
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }
        }
    }

    /**
     * The viewType argument is ignored because the adapter holds only one kind of row, and
     * getItemViewType is not overridden.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        when (this.viewType) {
            0 -> {
                // Inflated without a parent; the link text view is the only child it requires.
                val view = LayoutInflater.from(parent.context).inflate(2131558634, null, false)
                val linkView = ViewBindings.findChildViewById<android.view.View>(view, 2131363038) as TextView?
                if (linkView == null) {
                    val resourceName = view.resources.getResourceName(2131363038)
                    throw NullPointerException("Missing required view with ID: " + resourceName)
                }
                PdfLinkHolder(CourseTopBinding(view as ConstraintLayout, 4, linkView))
            }
            else -> createNewsViewHolder(parent)
        }

    /**
     * Builds a NewsViewHolder and fails with the resource name of the first of four required child
     * views that is missing; the card view fills two of DownloadContext's slots.
     */
    private fun createNewsViewHolder(parent: ViewGroup): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(2131558633, null, false)
        val card = view as MaterialCardView
        var missingId = 2131362959
        val secondaryImage = ViewBindings.findChildViewById<android.view.View>(view, 2131362959) as ImageView?
        if (secondaryImage != null) {
            missingId = 2131362962
            val firstText = ViewBindings.findChildViewById<android.view.View>(view, 2131362962) as TextView?
            if (firstText != null) {
                missingId = 2131362964
                val secondText = ViewBindings.findChildViewById<android.view.View>(view, 2131362964) as TextView?
                if (secondText != null) {
                    missingId = 2131362965
                    val primaryImage = ViewBindings.findChildViewById<android.view.View>(view, 2131362965) as ImageView?
                    if (primaryImage != null) {
                        val binding = DownloadContext(card, card, secondaryImage, firstText, secondText, primaryImage, 2)
                        return NewsViewHolder(binding)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
