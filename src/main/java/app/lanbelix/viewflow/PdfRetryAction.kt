package app.lanbelix.viewflow

import jp.co.valnerio.lanbelix.viewcontroller.PDFActivity

/**
 * PDF 画面の再実行アクション。どの id でも [PDFActivity.refreshUsage] を呼ぶ。
 */
class PdfRetryAction(
    private val activity: PDFActivity,
    private val p1: Boolean,
    private val p2: Boolean,
    private val p3: Boolean,
    private val id: Int,
) : () -> Unit {

    override fun invoke() {
        when (id) {
            // Every branch is identical, so id never changes behaviour. The first argument is
            // always false.
            0 -> activity.refreshUsage(false, p1, p2, p3)
            1 -> activity.refreshUsage(false, p1, p2, p3)
            else -> activity.refreshUsage(false, p1, p2, p3)
        }
    }
}
