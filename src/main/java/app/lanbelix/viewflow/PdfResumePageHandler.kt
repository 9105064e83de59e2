/*
 * Acts on any button except cancel: it jumps to the chosen page, stores the remote read record as
 * pending, then refreshes usage.
 */
package app.lanbelix.viewflow

import app.permission3.DialogResult
import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity
import jp.co.valnerio.lanbelix.viewcontroller.PDFActivity

// 読書位置移動ダイアログのボタン処理
internal class PdfResumePageHandler(
    private val activity: PDFActivity,
    private val pageNumber: Int,
    private val usage: BookUsageEntity
) : (DialogResult) -> Unit {
    override fun invoke(idx: DialogResult) {
        if (idx == DialogResult.CANCEL) return
        // The page number is one-based and jumpTo gets it minus one, so page 5 goes to index 4. A
        // null view skips the jump.
        activity.pdfView?.jumpTo(pageNumber - 1)
        activity.pendingReadEntity = usage.read
        activity.refreshUsage(true, false, true, false)
    }
}
