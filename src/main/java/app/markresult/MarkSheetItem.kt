/*
 * Renders one mark-sheet result row: the quiz number, the chosen answer, the correct answer, an
 * intuition flag, and a green or red color scheme depending on whether the chosen answer matches
 * the correct one. Binding runs in three guarded stages. An exception in any stage is logged and
 * ends binding, so the views for later stages keep whatever a previous binding left on the
 * recycled view.
 */
package app.markresult

import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.binding.ListItemBinding
import com.xwray.groupie.viewbinding.BindableItem
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetDataItem
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetExamItem
import timber.log.Timber

class MarkSheetItem(
    val markSheetDataItem: MarkSheetDataItem,
    val examItem: MarkSheetExamItem
) : BindableItem<ListItemBinding>() {
    /**
     * The id comes from the data item's number, so two rows with the same number get the same id.
     */
    override fun getId(): Long {
        return markSheetDataItem.no.toLong()
    }

    override fun getLayout(): Int {
        return R.layout.list_item
    }

    override fun bind(viewBinding: ListItemBinding, position: Int) {
        val binding = viewBinding
        val markSheetDataItem = markSheetDataItem
        val examItem = examItem
        // The match is exact string equality. For example, correct "B" with answer "" is not a
        // match, so the row turns red and its title shows "-".
        val isCorrect = try {
            binding.valueView.text = MyApplication.appContext.getString(
                R.string.quiz_list_item_quiz_no,
                examItem.quizNo
            )
            markSheetDataItem.choicesCorrect == examItem.answer
        } catch (ex: Throwable) {
            Timber.e(ex)
            // Returning here skips all styling, so the row's colors and texts stay as they were on
            // the recycled view.
            return
        }
        binding.run {
            val bindingBadgeView = badgeView
            val bindingButtonView = detailsLayout
            val bindingIconView = statusIcon
            val bindingParentLayoutView = rootLayout
            val bindingSubtitleView = subtitleView
            val bindingTitleView = titleView
            try {
                // Each branch sets the same six views, so a recycled row never keeps colors from
                // the other state.
                if (isCorrect) {
                    bindingParentLayoutView.setBackgroundColor(
                        MyApplication.appContext.getColor(
                            R.color.alc_blue_100
                        )
                    )
                    bindingIconView.background = ResourcesCompat.getDrawable(
                        MyApplication.appContext.resources,
                        R.drawable.ic_done_green_24_px,
                        null
                    )
                    bindingTitleView.setTextColor(
                        MyApplication.appContext.getColor(
                            R.color.ac_midnight_blue_1
                        )
                    )
                    bindingButtonView.background = ResourcesCompat.getDrawable(
                        MyApplication.appContext.resources,
                        R.drawable.candidate_answer_circle_green,
                        null
                    )
                    bindingBadgeView.setTextColor(
                        MyApplication.appContext.getColor(
                            R.color.ac_midnight_blue_1
                        )
                    )
                    bindingSubtitleView.setTextColor(
                        MyApplication.appContext.getColor(
                            R.color.ac_midnight_blue_1
                        )
                    )
                } else {
                    bindingParentLayoutView.setBackgroundColor(
                        MyApplication.appContext.getColor(
                            R.color.ac_red_2
                        )
                    )
                    bindingIconView.background = ResourcesCompat.getDrawable(
                        MyApplication.appContext.resources,
                        R.drawable.ic_done_red_24_px,
                        null
                    )
                    bindingTitleView.setTextColor(
                        MyApplication.appContext.getColor(
                            R.color.ac_red_1
                        )
                    )
                    bindingButtonView.background = ResourcesCompat.getDrawable(
                        MyApplication.appContext.resources,
                        R.drawable.candidate_answer_circle_red,
                        null
                    )
                    bindingBadgeView.setTextColor(
                        MyApplication.appContext.getColor(
                            R.color.ac_red_1
                        )
                    )
                    bindingSubtitleView.setTextColor(
                        MyApplication.appContext.getColor(
                            R.color.ac_red_1
                        )
                    )
                }
                // An unanswered item, where the answer is an empty string, is shown as "-".
                bindingTitleView.text = examItem.answer.ifEmpty { "-" }
            } catch (ex: Throwable) {
                Timber.e(ex)
                return
            }
            val bindingFlaggedView = iconView
            try {
                // INVISIBLE keeps the icon's layout space, so rows with and without the flag stay
                // aligned.
                if (examItem.intuition) {
                    bindingFlaggedView.visibility = View.VISIBLE
                } else {
                    bindingFlaggedView.visibility = View.INVISIBLE
                }
                // The subtitle shows the correct choice, which is independent of the user's
                // answer.
                bindingSubtitleView.text = markSheetDataItem.choicesCorrect
            } catch (ex: Throwable) {
                Timber.e(ex)
                return
            }
        }
    }

    override fun initializeViewBinding(view: View): ListItemBinding {
        return ListItemBinding.bind(view)
    }
}
