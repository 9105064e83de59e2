package app.markresult

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import app.binding.TwoTextBinding
import app.listitem.BindingItem
import app.permission3.setVisible
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetExam
import timber.log.Timber

internal class SubtitleItem(
    var markSheetExam: MarkSheetExam,
    private val position: Int,
    private val sortIndex: Int,
    private val subtitleUniqueCode: String
) : BindingItem() {
    private var downloaded = false
    var statusView: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.item_mark_sheet_subtitle
    }

    /**
     * statusView is kept so the fragment's onResume can toggle it. It stays null until a view
     * holder is created.
     */
    override fun createViewHolder(view: View): ViewBinding {
        val bind = TwoTextBinding.NO_ID
        val binding = V1.c_2.a.b(view, R.layout.item_mark_sheet_subtitle) as TwoTextBinding
        this.statusView = binding.state
        return binding
    }

    override fun bindViewHolder(viewBinding: ViewBinding) {
        val binding = viewBinding as TwoTextBinding
        // Binding errors are only logged, so one bad item does not stop the list.
        try {
            // サブタイトル
            binding.secondText.text = markSheetExam.subtitle

            // ステータス更新
            downloaded = markSheetExam.dbMarkSheetExamPk != null
            // The status is visible only when the exam has a database key.
            setVisible(binding.state, downloaded)
        } catch (th: Throwable) {
            Timber.e(th)
        }
    }
}
