/*
 * When a dialog closes while the owner is resumed, a new main-looper Handler is stored as the
 * owner's handler and posts its timerTask.
 */
package app.markresult

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper

//ResultDialogDismissListener：ダイアログを閉じたとき、画面表示中ならタイマー処理を再開するリスナー
class ResultDialogDismissListener(private val owner: MarkSheetReadingFragment) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        if (owner.isResumed) {
            // 監視を継続します
            Handler(Looper.getMainLooper()).also { owner.handler = it }.post(owner.timerTask)
        }
    }
}
