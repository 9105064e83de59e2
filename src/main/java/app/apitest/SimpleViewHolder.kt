package app.apitest

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The holder of ItemAdapter's inflated rows (kinds 1 and 2): the row view alone. */
class SimpleViewHolder(view: View) : RecyclerView.ViewHolder(view)
