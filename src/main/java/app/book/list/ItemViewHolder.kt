/*
 * Holds a menu row's views, taken from a MenuItemBinding and cast to the types ContentAdapter
 * binds.
 */
package app.book.list

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(binding: MenuItemBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Set in onBindViewHolder before its enabled check; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemAction: BookTopMenuItem
    val thumbnail: ImageView = binding.secondary as ImageView
    val title: TextView = binding.tertiary as TextView
    val container: LinearLayout = binding.mainLinearLayout as LinearLayout
}
