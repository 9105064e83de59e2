/*
 * Compares the page read on another device with the page shown now and, when they differ, asks
 * whether to move there. Errors go to ErrorReporter first. A null usage, a null read record or
 * matching pages end the call without a dialog. A yes answer is handled by PdfResumePageHandler
 * with the remote page number and usage.
 */
package app.lanbelix.viewflow

import app.error.ErrorReporter
import app.permission3.ConfirmOption
import app.util4.DialogUtils
import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity
import jp.co.valnerio.lanbelix.viewcontroller.PDFActivity
import java.text.SimpleDateFormat
import java.util.Locale

// 他の端末での読書位置が現在と異なる場合、移動するかを確認する
internal class PdfReadPositionHandler(
    private val activity: PDFActivity
) : (Exception?, BookUsageEntity?) -> Unit {
    override fun invoke(e: Exception?, usage: BookUsageEntity?) {
        if (e != null && !ErrorReporter.handleError(activity, e, ConfirmOption.DEFAULT)) return
        if (usage == null) return
        val read = usage.read ?: return
        val currentPageNumber = read.currentPageNumber
        if (activity.currentPage == currentPageNumber) return
        // The Japan locale is used, and the trailing space in the pattern separates the time from
        // the next word of the message.
        val formattedTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss ", Locale.JAPAN)
            .format(read.lastUse)
        DialogUtils.showChoiceAlert(
            activity,
            "確認",
            "現在、${activity.currentPage}ページを読んでいます。他の端末で、${formattedTime} に${currentPageNumber}ページまで読み終えていますが、位置を${currentPageNumber}ページまで移動しますか？",
            listOf("はい"),
            "いいえ",
            PdfResumePageHandler(activity, currentPageNumber, usage)
        )
    }
}
