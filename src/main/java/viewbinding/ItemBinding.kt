package viewbinding

import android.view.View

/**
 * A one-view row (ItemAdapter's kind 0, read by app.apitest.ItemViewHolder): the row's root and the
 * view that shows its value, which may be the same view.
 */
class ItemBinding(@JvmField val root: View, @JvmField val kind: Int, @JvmField val value: View)
