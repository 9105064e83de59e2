package booktop3

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView

/** A section row of the page list (book_section_item): the row, its lock group and icon, and its title. */
class SectionHolder(val row: ConstraintLayout, val lockGroup: Group, val lockIcon: ImageView, val title: TextView) :
    RecyclerView.ViewHolder(row)
