/*
 * Drives one RecyclerView list in one of three modes, fixed by the constructor used: book menu
 * actions, expandable quiz categories or audio tracks. kind picks the layout in onCreateViewHolder
 * and the binding in onBindViewHolder, and viewType is ignored. Items come from ListAdapter's
 * submitted list and are diffed by the given ItemDiffCallback. The untyped data field changes
 * meaning by mode: it holds a Context for menu and quiz rows and a list of checked positions for
 * tracks. A missing child view fails at once with an exception naming it.
 */
package app.book.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.audiodownload.ClickHandler
import androidx.core.content.res.ResourcesCompat
import app.permission3.setDebouncedClick
import app.permission3.setVisible

import app.ui.callbacks.LambdaDispatcher
import booktop.BookTopActionHandler
import booktop.quiz.MultiClickListener
import booktop.quiz.QuizCategoryAdapter
import booktop.quiz.QuizStateHandler
import booktop2.ItemDiffCallback
import com.bumptech.glide.Glide
import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity
import kotlin.jvm.internal.Lambda
import quizbinding.QuizCategoryBinding
import booktop4.BookTopQuizHeader as QuizCategoryItem
import trackbinding.TrackItemBinding
import tracklist.TrackViewHolder
import app.types.DispatchLambda as TrackSelectHandler
import timber.log.Timber
import androidx.core.content.ContextCompat

// kind: 0 = action items, 1 = quiz categories, 2 = audio tracks
class ContentAdapter private constructor(
    val kind: Int,
    val data: Any,
    val imageWidth: Int,
    val listener: Any,
    diffCallback: ItemDiffCallback
) :
    ListAdapter<Any, RecyclerView.ViewHolder>(diffCallback) {
    /**
     * Thumbnail size as fractions of imageWidth: with imageWidth 200, a menu thumbnail is 104 by
     * 84 pixels inside a 200 by 200 container.
     */
    private val imageRatioWidth = 0.52f
    private val imageRatioHeight = 0.42f

    /**
     * Track mode stores positions as data, read as the checked rows, and keeps imageWidth, which
     * binding compares with each row position.
     */
    constructor(context: Context, imageWidth: Int, positions: List<*>, listener: TrackSelectHandler) :
        this(2, positions, imageWidth, listener, ItemDiffCallback(9))

    /**
     * Quiz mode stores the Context as data to build each row's nested adapter, layout manager and
     * expand icon.
     */
    constructor(context: Context, imageWidth: Int, listener: QuizStateHandler) :
        this(1, context, imageWidth, listener, ItemDiffCallback(2))

    /**
     * Menu mode stores the Context as data for Glide loads and color lookups.
     */
    constructor(context: Context, imageWidth: Int, listener: BookTopActionHandler) :
        this(0, context, imageWidth, listener, ItemDiffCallback(1))

    /**
     * Inflates the layout for this kind and collects its required children. missingId is set to
     * each ID just before that view is looked up, so the first lookup that returns null is the one
     * named in the thrown NullPointerException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (kind) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558612, parent, false)
                var missingId = 2131362025
                val thumbnail = ViewBindings.findChildViewById<View>(view, 2131362025) as ImageView?
                if (thumbnail != null) {
                    missingId = 2131362027
                    val title = ViewBindings.findChildViewById<View>(view, 2131362027) as TextView?
                    if (title != null) {
                        val layout = view as LinearLayout
                        val binding = MenuItemBinding(layout, thumbnail, title, layout, 2)
                        return ItemViewHolder(binding)
                    }
                }
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            1 -> {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(2131558621, parent, false)
                var missingId = 2131363127
                val subList = ViewBindings.findChildViewById<View>(view, 2131363127) as RecyclerView?
                if (subList != null) {
                    missingId = 2131363137
                    val title = ViewBindings.findChildViewById<View>(view, 2131363137) as TextView?
                    if (title != null) {
                        missingId = 2131363484
                        val icon = ViewBindings.findChildViewById<View>(view, 2131363484) as ImageView?
                        if (icon != null) {
                            val binding = QuizCategoryBinding(view as ConstraintLayout, subList, title, icon, 2)
                            return QuizCategoryViewHolder(binding)
                        }
                    }
                }
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            else -> {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(2131558610, parent, false)
                var missingId = 2131362213
                val icon = ViewBindings.findChildViewById<View>(view, 2131362213) as ImageView?
                if (icon != null) {
                    // Track rows need an icon, an indicator view of any type and a title; the
                    // indicator is not cast.
                    val layout = view as ConstraintLayout
                    missingId = 2131363067
                    val indicator: View? = ViewBindings.findChildViewById<View>(view, 2131363067)
                    if (indicator != null) {
                        missingId = 2131363424
                        val title = ViewBindings.findChildViewById<View>(view, 2131363424) as TextView?
                        if (title != null) {
                            val binding = TrackItemBinding(indicator, icon, title, layout)
                            return TrackViewHolder(binding)
                        }
                    }
                }
                val resourceName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
        }
    }

    /**
     * Binds by kind and casts the holder and the item to the types this mode expects. A mismatched
     * item type throws ClassCastException, which is caught and logged only in the menu branch.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (kind) {
            0 -> {
                val holder = holder as ItemViewHolder
                val title = holder.title
                val thumbnail = holder.thumbnail
                val container = holder.container
                try {
                    // A null item leaves the row unbound.
                    val item = getItem(position) as BookTopMenuItem? ?: return
                    holder.itemAction = item
                    // The container is forced square at imageWidth, and the thumbnail takes the
                    // ratio-derived size.
                    val containerParams = container.layoutParams
                    containerParams.width = imageWidth
                    containerParams.height = imageWidth
                    val thumbnailParams = thumbnail.layoutParams
                    val size = imageWidth.toFloat()
                    thumbnailParams.width = (imageRatioWidth * size).toInt()
                    thumbnailParams.height = (size * imageRatioHeight).toInt()
                    title.text = item.title
                    val enabled = holder.itemAction.isEnabled
                    val context = data as Context
                    // Enabled rows load the normal icon, get a debounced click handler carrying
                    // the item, and return before the disabled styling below.
                    if (enabled) {
                        Glide.with(context).load(item.iconUrl).into(thumbnail)
                        container.setDebouncedClick(ClickHandler(this, 3, item))
                        return
                    }
                    // Disabled rows get no click handler here; they show the disabled icon, a
                    // different title color, no foreground and a replacement background.
                    Glide.with(context).load(item.disabledIconUrl).into(thumbnail)
                    title.setTextColor(context.getColor(2131099876))
                    container.foreground = null
                    container.background = ContextCompat.getDrawable(container.context, 2131230872)
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }
            1 -> {
                val holder = holder as QuizCategoryViewHolder
                // The item sets the header text and decides whether the nested sub-category list
                // is shown.
                val item = getItem(position) as QuizCategoryItem
                val expanded = item.expanded
                val category = item.quizCategoryMain
                holder.title.text = category.name
                val categoryName = category.name
                // A new dispatcher and nested QuizCategoryAdapter are built on every bind, even
                // for collapsed rows where the adapter is never attached.
                val dispatcher = LambdaDispatcher(this, 15)
                val context = data as Context
                val subAdapter = QuizCategoryAdapter(context, categoryName, imageWidth, dispatcher)
                // Root clicks report this row's position through MultiClickListener.
                holder.root.setOnClickListener(MultiClickListener(position, 0, this))
                val iconRes = if (expanded) 2131231357 else 2131231377
                val drawable = ResourcesCompat.getDrawable(context.resources, iconRes, null)
                holder.expandIcon.setImageDrawable(drawable)
                val subList = holder.subCategoryList
                subList.setVisible(expanded)
                // Only expanded rows get a vertical LinearLayoutManager, the fresh adapter and the
                // sub-category list; collapsed rows keep the nested list hidden and leave its
                // adapter as it was.
                if (expanded) {
                    subList.layoutManager = LinearLayoutManager(context, 1, false)
                    subList.adapter = subAdapter
                    subAdapter.submitList(category.categoriesSub)
                }
            }
            else -> {
                val holder = holder as TrackViewHolder
                val title = (getItem(position) as BookAudioEntity).title
                holder.title.text = title
                // A row shows its check icon when its position is in the positions list, so for
                // positions [0, 2] rows 0 and 2 are checked.
                val contains = (data as List<*>).contains(position)
                holder.checkIcon.setVisible(contains)
                // The selected indicator appears only on the row whose position equals imageWidth,
                // so with imageWidth 1 only row 1 shows it.
                holder.selectedIndicator.setVisible(imageWidth == position)
                holder.root.setOnClickListener(MultiClickListener(position, 1, this))
            }
        }
    }
}
