/*
 * Builds a Groupie list row for one mark sheet exam that shows its subtitle and a status text. The
 * status text is visible only when the exam has a stored database key. The status view is kept
 * after binding so the fragment can toggle it again in onResume without rebinding the row.
 */
package app.markresult

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.TwoTextBinding
import app.binding.TwoTextBindingImpl
import app.permission3.setVisible
import com.xwray.groupie.viewbinding.BindableItem
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetExam
import timber.log.Timber

internal class SubtitleItem(
    var markSheetExam: MarkSheetExam,
    private val position: Int,
    private val sortIndex: Int,
    private val subtitleUniqueCode: String
) : BindableItem<TwoTextBinding>() {
    private var downloaded = false
    var statusView: TextView? = null

    override fun getLayout(): Int {
        return R.layout.item_mark_sheet_subtitle
    }

    override fun initializeViewBinding(view: View): TwoTextBinding {
        // The root must be a ConstraintLayout. subtitle_state becomes the first text, which is the
        // status, and subtitle_text becomes the second.
        val binding = TwoTextBindingImpl(view, view as ConstraintLayout, view.findViewById(R.id.subtitle_state), view.findViewById(R.id.subtitle_text))
        this.statusView = binding.firstText
        return binding
    }

    override fun bind(viewBinding: TwoTextBinding, position: Int) {
        val binding = viewBinding
        try {
            // サブタイトル
            binding.secondText.text = markSheetExam.subtitle

            // ステータス更新
            downloaded = markSheetExam.dbMarkSheetExamPk != null
            // For example, an exam with a null dbMarkSheetExamPk hides the status, and any stored
            // key shows it.
            binding.firstText.setVisible(downloaded)
        } catch (th: Throwable) {
            Timber.e(th)
        }
    }
}
