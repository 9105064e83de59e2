/*
 * A Groupie item with two row kinds, chosen by constructor: a subtitle row (viewType 0) and a
 * mark-sheet title row (viewType 1). viewType decides the layout, how the binding is created, and
 * what bind fills in. Groupie hands in the ExpandableGroup through setExpandableGroup. bind and
 * ClickHandler (tag 0 or 8) then read it to toggle the group and choose the icon.
 */
package app.audiodownload

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.xwray.groupie.ExpandableGroup
import com.xwray.groupie.ExpandableItem
import com.xwray.groupie.viewbinding.BindableItem

import app.permission3.setDebouncedClick
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.databinding.ItemExamResultSubtitleBinding
import jp.co.valnerio.lanbelix.databinding.ItemExpandableTxtBinding
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetDataTitle

class ExpandableRowItem : BindableItem<ViewBinding>, ExpandableItem {
    /**
     * This stays null until Groupie calls setExpandableGroup. Binding a viewType 0 row before that
     * throws.
     */
    var toggleListener: ExpandableGroup? = null
    val viewType: Int
    var data: Any? = null

    /**
     * The no-arg constructor sets viewType 0 and leaves data unset.
     */
    constructor() : super() {
        this.viewType = 0
    }

    constructor(data: MarkSheetDataTitle) : super() {
        this.viewType = 1
        this.data = data
    }

    /**
     * Both branches store the group in the same way.
     */
    override fun setExpandableGroup(group: ExpandableGroup) {
        when (viewType) {
            0 -> run {
                this.toggleListener = group
                Unit
            }
            else -> run {
                this.toggleListener = group
                Unit
            }
        }
    }

    override fun getLayout(): Int {
        return when (this.viewType) {
            0 -> R.layout.item_exam_result_subtitle
            else -> R.layout.item_expandable_txt
        }
    }

    override fun bind(binding: ViewBinding, position: Int) {
        when (viewType) {
            0 -> run {
                val row = binding as ItemExamResultSubtitleBinding
                // For viewType 0, data must be a String.
                row.dropText.text = data as String
                val toggle = toggleListener ?: throw UninitializedPropertyAccessException("lateinit property expandableGroup has not been initialized")
                val imageResId = if (toggle.isExpanded) R.drawable.drop_btn_small_normal else R.drawable.drop_btn_large_normal
                row.dropIcon.setImageResource(imageResId)
                // Subtitle rows get a plain click listener with tag 0. Title rows below get a
                // debounced click with tag 8.
                row.root.setOnClickListener(ClickHandler(this, 0, row))
                Unit
            }
            else -> run {
                val row = binding as ItemExpandableTxtBinding
                val title = (data as MarkSheetDataTitle).title
                row.title.text = title
                row.root.setDebouncedClick(ClickHandler(this, 8, row))
                Unit
            }
        }
    }

    override fun initializeViewBinding(view: View): ViewBinding {
        return when (viewType) {
            0 -> {
                // missingId tracks the first view not found, so the error names it. Example: icon
                // found but text missing names drop_text.
                var missingId = R.id.drop_icon
                val icon = ViewBindings.findChildViewById<View>(view, R.id.drop_icon) as ImageView?
                if (icon != null) {
                    missingId = R.id.drop_text
                    val title = ViewBindings.findChildViewById<View>(view, R.id.drop_text) as TextView?
                    if (title != null) {
                        return ItemExamResultSubtitleBinding(view as ConstraintLayout, icon, title)
                    }
                }
                throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
            }
            else -> ItemExpandableTxtBinding.bind(view)
        }
    }
}
