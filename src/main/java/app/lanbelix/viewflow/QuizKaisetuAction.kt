/*
 * Packs one QuizKaisetuActivity step or ViewModel lookup into a no-argument function. Id 2 chains
 * to id 1. QuizKaisetuCallback hands ids 2 and 3 to startDownloading, and DownloadPolicyAction
 * hands id 4 to confirmDownload.
 */
package app.lanbelix.viewflow

import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.util4.DialogUtils
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.viewcontroller.QuizKaisetuActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 解説画面のUIアクション。id によって処理を分岐する。
 *
 * - 0: 画面を閉じる
 * - 1: メインスレッドで [QuizKaisetuTask] を起動する
 * - 2: 確認ダイアログを表示する（OK で id 1 を実行）
 * - 3: [QuizKaisetuActivity.setupContent] を呼ぶ
 * - 4: PDF ファイル不在エラーを表示する
 * - 5 以降: Activity の ViewModel 関連オブジェクトを返す
 */
class QuizKaisetuAction(
    private val activity: QuizKaisetuActivity,
    private val id: Int,
) : () -> Any {

    override fun invoke(): Any {
        when (id) {
            0 -> activity.finish()
            1 -> {
                // QuizKaisetuTask runs on the main dispatcher in GlobalScope. The Job is not kept,
                // so nothing here can cancel it.
                GlobalScope.launch(Dispatchers.Main, block = QuizKaisetuTask(activity))
            }
            2 -> {
                val message: String = activity.getString(R.string.ask_exercise)
                val description: String = activity.getString(R.string.desc_exercise)
                // The positive action is a new QuizKaisetuAction with id 1, so confirming the
                // dialog launches QuizKaisetuTask.
                DialogUtils.showAlert(
                    activity, message,
                    "", description, QuizKaisetuAction(activity, 1),
                )
            }
            3 -> activity.setupContent()
            4 -> activity.showError(
                LogLevel2.DANGER,
                ErrorCode.filePDFIsNotExists,
            )
            // Ids 5 and 8 return the store, and 7 returns the factory. Id 6, every id from 9 up
            // and any negative id return the creation extras, while ids 0 to 4 fall through to
            // Unit.
            5 -> return activity.viewModelStore
            6 -> return activity.defaultViewModelCreationExtras
            7 -> return activity.defaultViewModelProviderFactory
            8 -> return activity.viewModelStore
            else -> return activity.defaultViewModelCreationExtras
        }
        return Unit
    }
}
