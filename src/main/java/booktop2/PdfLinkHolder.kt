package booktop2

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bindings.CourseTopBinding

/** One PDF link row of the book info tab: its link text. */
class PdfLinkHolder(binding: CourseTopBinding) : RecyclerView.ViewHolder(binding.root) {
    val linkView: TextView = binding.view as TextView
}
