/*
 * Binds one MarkSheetExam to a header row of a Groupie list. The title shows when the result was
 * recorded, the label shows the subtitle, and the value line shows the answer count, the time
 * spent in seconds and the score rate from the exam's result.
 */
package app.markresult

import android.view.View
import app.binding.HeaderBinding
import app.resources.ResourceStrings
import app.util3.AppUtils
import com.xwray.groupie.viewbinding.BindableItem
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetExam
import timber.log.Timber

class MarkSheetExamItem2(
    val exam: MarkSheetExam,
) : BindableItem<HeaderBinding>() {

    override fun bind(viewBinding: HeaderBinding, position: Int) {
        val d = exam
        try {
            viewBinding.titleView.text = ResourceStrings.appContext().getString(
                R.string.record_taken_on,
                d.resultAt?.let { AppUtils.formatDateJapan("yyyy/MM/dd HH:mm", it) }
            )
            viewBinding.labelView.text = d.subtitle

            with(d.getMarkSheetExamResult()) {
                viewBinding.valueView.text = ResourceStrings.appContext().getString(R.string.record_taken_count_time_score,
                    answerCount, timeSpentSeconds, scoreRate.toInt())
            }
        } catch (e: Throwable) {
            // A failure is only logged, so the row keeps whatever text was set before it.
            Timber.e(e)
        }
    }

    override fun initializeViewBinding(view: View): HeaderBinding = HeaderBinding.bind(view)

    override fun getLayout() = R.layout.paging_list_item_header
}
