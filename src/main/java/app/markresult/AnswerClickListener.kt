/*
 * Handles taps on one answer row. Each listener is tied to a MarkSheetChoiceItem, its
 * PageHeaderBinding and a type code chosen in MarkSheetChoiceItem.bind. Types 0 to 3 record the
 * text of the tapped choice view as the answer, and any other type toggles the intuition flag.
 * Both paths add pending reading time to the item, flag the exam as changed, repaint the row and
 * then call the item's callback.
 */
package app.markresult

import android.view.View
import app.binding.PageHeaderBinding
import timber.log.Timber

class AnswerClickListener(
    val tag: MarkSheetChoiceItem,
    val viewBinding: PageHeaderBinding,
    val type: Int
) : View.OnClickListener {
    /**
     * Every branch catches any Throwable and only logs it, so the click handler never throws. A
     * failure partway through can leave the answer set without the highlight or the callback
     * having run.
     */
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val item = tag
                val examItem = item.examItem
                val binding = viewBinding
                try {
                    // The stored answer is the displayed text itself. highlightAnswer compares it
                    // with each view's text, so it must be set before the highlight call.
                    examItem.answer = binding.titleView.text.toString()

                    item.updateReadingTime()
                    // selectedMark flags the exam as changed, and saveMarkSheet persists the exam
                    // only when this is true.
                    item.markSheetExam.selectedMark = true
                    MarkSheetChoiceItem.highlightAnswer(binding, examItem.answer)
                    item.callback()
                } catch (ex: Throwable) {
                    Timber.e(ex)
                }
            }

            1 -> {
                val item = tag
                val examItem = item.examItem
                val binding = viewBinding
                try {
                    examItem.answer = binding.subtitleView.text.toString()

                    item.updateReadingTime()
                    item.markSheetExam.selectedMark = true
                    MarkSheetChoiceItem.highlightAnswer(binding, examItem.answer)
                    item.callback()
                } catch (ex: Throwable) {
                    Timber.e(ex)
                }
            }

            2 -> {
                val item = tag
                val examItem = item.examItem
                val binding = viewBinding
                try {
                    examItem.answer = binding.valueView.text.toString()

                    item.updateReadingTime()
                    item.markSheetExam.selectedMark = true
                    MarkSheetChoiceItem.highlightAnswer(binding, examItem.answer)
                    item.callback()
                } catch (ex: Throwable) {
                    Timber.e(ex)
                }
            }

            3 -> {
                val item = tag
                val examItem = item.examItem
                val binding = viewBinding
                try {
                    examItem.answer = binding.labelView.text.toString()

                    item.updateReadingTime()
                    item.markSheetExam.selectedMark = true
                    MarkSheetChoiceItem.highlightAnswer(binding, examItem.answer)
                    item.callback()
                } catch (ex: Throwable) {
                    Timber.e(ex)
                }
            }

            else -> {
                val item = tag
                val examItem = item.examItem
                val binding = viewBinding
                try {
                    item.updateReadingTime()
                    item.markSheetExam.selectedMark = true
                    // Type 4 is the icon view. Each tap flips intuition, so two taps restore the
                    // original value.
                    examItem.intuition = !examItem.intuition
                    MarkSheetChoiceItem.updateIntuitionView(binding, examItem.intuition)
                    item.callback()
                } catch (ex: Throwable) {
                    Timber.e(ex)
                }
            }
        }
    }
}
