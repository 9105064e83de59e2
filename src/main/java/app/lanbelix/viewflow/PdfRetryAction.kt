/*
 * Stores the flags for a later PDFActivity.refreshUsage call and passes them through unchanged.
 * The first argument is always false.
 */
package app.lanbelix.viewflow

import jp.co.valnerio.lanbelix.viewcontroller.PDFActivity

/**
 * PDF 画面の再実行アクション。どの id でも [PDFActivity.refreshUsage] を呼ぶ。
 */
class PdfRetryAction(
    private val activity: PDFActivity,
    private val isDownload: Boolean,
    private val flagA: Boolean,
    private val shouldSkipResume: Boolean,
    private val id: Int,
) : () -> Unit {

    override fun invoke() {
        when (id) {
            // The id selects nothing here, because branches 0, 1 and else pass identical
            // arguments.
            0 -> activity.refreshUsage(false, isDownload, flagA, shouldSkipResume)
            1 -> activity.refreshUsage(false, isDownload, flagA, shouldSkipResume)
            else -> activity.refreshUsage(false, isDownload, flagA, shouldSkipResume)
        }
    }
}
