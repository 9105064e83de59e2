package booktop3

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

/** A chapter row of the page list (book_top_section_item): the row, its offer group, its title and its sections. */
class PageHolder(val offerRow: ConstraintLayout, val offerGroup: Group, val title: TextView, val sectionList: RecyclerView) :
    RecyclerView.ViewHolder(offerRow)
