/*
 * Serves as a one-argument callback for PDFActivity that either reports an exception or formats a
 * message. Ids 0, 3 and the default route the exception to DialogUtils, each with its own dismiss
 * action. Id 1 instead lets the activity show a level and code taken from ErrorReporter.
 */
package app.lanbelix.viewflow

import app.error.ErrorReporter
import app.util4.DialogUtils
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.viewcontroller.PDFActivity

/**
 * PDF 画面のエラー処理・文字列整形コールバック。id によって処理を分岐する。
 */
class PdfErrorHandler(
    private val activity: PDFActivity,
    private val id: Int,
) : (Any?) -> Any? {

    override fun invoke(p: Any?): Any? {
        return when (id) {
            0 -> {
                // Ids 0 and 3 accept a null exception. Id 1 and the default cast to a non-null
                // Exception, so they throw on null.
                val e = p as Exception?
                DialogUtils.showError(activity, e, DismissActions.PDF_END_STUDY)
                Unit
            }
            1 -> {
                val e = p as Exception
                val level = ErrorReporter.levelOf(e)
                val errorCode = ErrorReporter.codeOf(e)
                activity.showError(level, errorCode)
                Unit
            }
            // This is the only branch that returns a String: the not-purchased alert with p as its
            // format argument.
            2 -> activity.getString(R.string.alert_lanbelix_not_purchased_format, p as String)
            3 -> {
                val e = p as Exception?
                DialogUtils.showError(activity, e, DismissActions.PDF_EXCEPTION)
                Unit
            }
            else -> {
                val e = p as Exception
                DialogUtils.showError(activity, e, DismissActions.PDF_ERROR)
                Unit
            }
        }
    }
}
