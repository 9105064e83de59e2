package booktop.quiz

import androidx.recyclerview.widget.RecyclerView
import app.ui.defaults.FilterDialogBinding

/** One quiz sub-category row of [QuizCategoryAdapter]: its card, texts and icons. */
class QuizCategoryViewHolder(binding: FilterDialogBinding) : RecyclerView.ViewHolder(binding.root) {
    val card = binding.card
    val iconView = binding.iconView
    val formatLabel = binding.formatLabel
    val nameText = binding.nameText
    val checkIcon = binding.checkIcon
    val percentText = binding.percentText
    val dateText = binding.dateText
    val notTriedLayout = binding.notTriedLayout
}
