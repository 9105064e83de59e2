package app.book.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import quizbinding.QuizCategoryBinding

/**
 * Holds a quiz category row's views for ContentAdapter kind 1. (booktop.quiz has a holder of the
 * same name for the sub-category cards; this is the main category row.)
 */
class QuizCategoryViewHolder(binding: QuizCategoryBinding) : RecyclerView.ViewHolder(binding.root) {
    val root: View = binding.root
    val title: TextView = binding.title
    val expandIcon: ImageView = binding.expandIcon
    val subCategoryList: RecyclerView = binding.subCategoryList
}
