/*
 * Draws one mark-sheet question as a Groupie row with up to four choice views and an intuition
 * icon, and holds the answer state that the row edits. bind fills and shows one view per choice,
 * sets the question number badge, and attaches an AnswerClickListener to each choice and to the
 * icon. Those listeners write into examItem and markSheetExam and call the static helpers here to
 * repaint. updateReadingTime runs before each change, so time spent reading is credited to this
 * item.
 */
package app.markresult

import android.graphics.Color
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.viewbinding.ViewBinding
import app.binding.PageHeaderBinding
import com.xwray.groupie.viewbinding.BindableItem
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.ExamStepType
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetDataItem
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetExam
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetExamItem
import timber.log.Timber

class MarkSheetChoiceItem(
    val markSheetDataItem: MarkSheetDataItem,
    val examItem: MarkSheetExamItem,
    val markSheetExam: MarkSheetExam,
    val callback: () -> Unit
) : BindableItem<ViewBinding>() {
    /**
     * Applied to the root layout on every bind, and white unless the item's owner changes it.
     */
    var backgroundColor: Int = Color.parseColor("#FFFFFF")

    /**
     * Groupie uses this id to match rows across updates, so rows with the same no are treated as
     * the same item.
     */
    override fun getId(): Long = markSheetDataItem.no.toLong()

    override fun getLayout(): Int = R.layout.page_header

    override fun bind(viewBinding: ViewBinding, position: Int) {
        // The cast sits outside the try, so a binding of another type throws here rather than
        // being logged.
        val binding = viewBinding as PageHeaderBinding
        val item = examItem
        val data = markSheetDataItem
        val labelView = binding.labelView
        val valueView = binding.valueView
        val subtitleView = binding.subtitleView
        val titleView = binding.titleView
        try {
            binding.rootLayout.setBackgroundColor(backgroundColor)
            // All four choice views start hidden. INVISIBLE keeps their space, so rows with fewer
            // choices keep the same layout.
            titleView.visibility = View.INVISIBLE
            subtitleView.visibility = View.INVISIBLE
            valueView.visibility = View.INVISIBLE
            labelView.visibility = View.INVISIBLE
            // Choices map by index to the title, subtitle, value and label views, and entries from
            // index 4 on are ignored. With three choices, for example, the label view stays
            // hidden.
            data.choicesList.forEachIndexed { i, s ->
                when (i) {
                    0 -> {
                        titleView.text = s
                        titleView.visibility = View.VISIBLE
                    }

                    1 -> {
                        subtitleView.text = s
                        subtitleView.visibility = View.VISIBLE
                    }

                    2 -> {
                        valueView.text = s
                        valueView.visibility = View.VISIBLE
                    }

                    3 -> {
                        labelView.text = s
                        labelView.visibility = View.VISIBLE
                    }
                }
            }
            binding.badgeView.text = (MyApplication.appContext.getString(R.string.quiz_no_format, data.quizNo))
            // New listeners are attached on each bind, so they capture this item and the current
            // binding when a view is reused.
            titleView.setOnClickListener(AnswerClickListener(this, binding, 0))
            subtitleView.setOnClickListener(AnswerClickListener(this, binding, 1))
            valueView.setOnClickListener(AnswerClickListener(this, binding, 2))
            labelView.setOnClickListener(AnswerClickListener(this, binding, 3))
            // Restores the filled border for a saved answer when the row is rebound.
            highlightAnswer(binding, item.answer)
            binding.iconView.setOnClickListener(AnswerClickListener(this,
                binding, 4))
            updateIntuitionView(binding, item.intuition)
        } catch (ex: Throwable) {
            Timber.e(ex)
        }
    }

    override fun initializeViewBinding(view: View): ViewBinding = PageHeaderBinding.bind(view)

    fun updateReadingTime() {
        val exam = markSheetExam
        if (exam.examStep == ExamStepType.READING.step) {
            val item = examItem
            // Credits the reading time elapsed since the last recorded position, divided by 1000.
            // With readingTime 45000 and readingTimePosition 30000, 15 is added to time.
            item.time += ((exam.readingTime - exam.readingTimePosition) / 1000)
            // Moving the position forward means the next call counts only time after this one, so
            // the same span is never added twice. Outside the reading step nothing changes.
            exam.readingTimePosition = exam.readingTime
        }
    }

    companion object {

        fun updateIntuitionView(viewBinding: PageHeaderBinding, intuition: Boolean) {
            // Shows the active cloud drawable when intuition is set and the plain cloud otherwise.
            if (intuition) {
                viewBinding.iconView.background =
                    ResourcesCompat.getDrawable(MyApplication.appContext.resources, R.drawable.cloud_active, null)
            } else {
                viewBinding.iconView.background =
                    ResourcesCompat.getDrawable(MyApplication.appContext.resources, R.drawable.cloud, null)
            }
        }

        /**
         * Resets all four choices to the plain border, then fills the first view whose text equals
         * the answer, checking title, subtitle, value and label in that order. If two choices
         * share the same text, only the first is filled. An answer matching none leaves every view
         * plain.
         */
        fun highlightAnswer(viewBinding: PageHeaderBinding, answer: String) {
            viewBinding.titleView.background = ResourcesCompat.getDrawable(MyApplication.appContext.resources, R.drawable.round_box_border, null)
            viewBinding.subtitleView.background =ResourcesCompat.getDrawable(MyApplication.appContext.resources, R.drawable.round_box_border, null)
            viewBinding.valueView.background = ResourcesCompat.getDrawable(MyApplication.appContext.resources, R.drawable.round_box_border, null)
            viewBinding.labelView.background =ResourcesCompat.getDrawable(MyApplication.appContext.resources, R.drawable.round_box_border, null)
            if (answer == viewBinding.titleView.text.toString()) {
                viewBinding.titleView.background = ResourcesCompat.getDrawable(MyApplication.appContext.resources, R.drawable.round_box_border_filled, null)
            } else if (answer == viewBinding.subtitleView.text.toString()) {
                viewBinding.subtitleView.background = ResourcesCompat.getDrawable(MyApplication.appContext.resources, R.drawable.round_box_border_filled, null)
            } else if (answer == viewBinding.valueView.text.toString()) {
                viewBinding.valueView.background =
                    ResourcesCompat.getDrawable(MyApplication.appContext.resources, R.drawable.round_box_border_filled, null)
            } else if (answer == viewBinding.labelView.text.toString()) {
                viewBinding.labelView.background =
                    ResourcesCompat.getDrawable(MyApplication.appContext.resources, R.drawable.round_box_border_filled, null)
            }
        }
    }
}
