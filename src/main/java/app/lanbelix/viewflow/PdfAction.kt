/*
 * Runs one PDFActivity step or hands back one of its ViewModel objects, chosen by the id fixed at
 * construction. Steps return Unit, and lookups return the object itself.
 */
package app.lanbelix.viewflow

import app.permission3.ErrorCode
import app.permission3.LogLevel2
import jp.co.valnerio.lanbelix.viewcontroller.PDFActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * PDF 画面のUIアクション。
 * - id=0: メインスレッドで [FinishPdfTask] を起動する
 * - id=1: PDF が存在しないエラーを表示する
 * - id=2: [PDFActivity.requestPurchase] を呼ぶ
 * - id=3 以降: Activity の ViewModel 関連オブジェクトを返す
 */
class PdfAction(
    private val activity: PDFActivity,
    private val id: Int,
) : () -> Any {

    override fun invoke(): Any {
        when (id) {
            // FinishPdfTask is cast to a suspend CoroutineScope receiver function so it can serve
            // as the launch block, and the returned Job is not kept.
            0 -> GlobalScope.launch(Dispatchers.Main, block = FinishPdfTask(activity, null) as suspend CoroutineScope.() -> Unit)
            1 -> activity.showError(LogLevel2.NOTICE, ErrorCode.filePDFIsNotExists)
            2 -> activity.requestPurchase()
            // Ids 3 and 6 give the store, and 5 gives the factory. Id 4, every id from 7 up and
            // any negative id give the creation extras.
            3 -> return activity.viewModelStore
            4 -> return activity.defaultViewModelCreationExtras
            5 -> return activity.defaultViewModelProviderFactory
            6 -> return activity.viewModelStore
            else -> return activity.defaultViewModelCreationExtras
        }
        return Unit
    }
}
