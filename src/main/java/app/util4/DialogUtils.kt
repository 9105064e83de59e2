/*
 * Turns an exception into a user-facing alert on a BaseActivity, or skips the alert and lets the
 * caller continue. showError checks ErrorReporter's log level and error code and builds an
 * AlertContent for the first matching case. Any unmatched error falls back to a generic message
 * carrying a numeric code made from the error code and the app version. The content goes to
 * showChoiceAlert when it has both a choice and a cancel label, and otherwise to showAlert; both
 * build an AlertDialog on the main dispatcher. The DialogUtils object offers the same calls with
 * the activity as first argument and maps choice results to DialogResult.
 */
package app.util4

import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Build
import app.lanbelix.viewflow.BaseGuidanceActivity
import app.error.ErrorReporter
import app.intent.IntentExtras
import app.permission3.AlertContent
import app.permission3.ConfirmOption
import app.permission3.DialogAction
import app.permission3.DialogResult
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.ui.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The callback is the caller's continuation. It runs at once when no alert is needed, or after OK
 * on a single-button alert, but never on the two-button path.
 */
fun BaseActivity.showError(e: Exception?, callback: () -> Any?) {

    // A null exception has nothing to report, so the caller continues synchronously with no
    // dialog.
    if(e == null){
        callback.invoke()
        return
    }

    //警告レベルが通知の場合はスルーする
    if(ErrorReporter.logLevelOf(e) == LogLevel2.NOTICE){
        callback.invoke()
        return
    }

    // This is null unless the activity is a BaseGuidanceActivity, and in that case the first
    // branch below cannot match.
    val containerAct = this as? BaseGuidanceActivity
    val alertBuilder:AlertContent

    // Branches are tried in order and the first match wins. This one must stay ahead of the
    // general serverAPIOperationClientError branch below, which would otherwise take the same
    // code.
    if( containerAct != null && !containerAct.flag
        && ErrorReporter.logLevelOf(e) == LogLevel2.DANGER
        && ErrorReporter.errorCodeOf(e) == ErrorCode.serverAPIOperationClientError) {
        alertBuilder = AlertContent("ダウンロード中断",
                "アプリケーションがアクティブないためダウンロードが中断されました。", null, null, null)

    } else if(ErrorReporter.errorCodeOf(e) == ErrorCode.audioNoVolumeOrSilentMode) {
        // 音量が０のため、音声が再生されていません。
        alertBuilder = AlertContent("音量が０のため、音声が再生されていません", "", null, null, null)

    } else if(ErrorReporter.errorCodeOf(e) == ErrorCode.failedToProcessInBackground) {
        // バックグラウンド処理の中断
        alertBuilder = AlertContent("バックグラウンド処理の中断", "アプリケーションが長時間バックグラウンドやロック画面状態のため、バックグランド処理が中断されました", null, null, null)

    } else if(ErrorReporter.errorCodeOf(e) == ErrorCode.audioRecordPremissionError) {
        // This is the only branch that sets both choices and cancelLabel, so only this alert
        // reaches the two-button dialog below.
        alertBuilder = AlertContent(title = "マイクのアクセス許可が必要です",
                message = "音読トレーニングを行うには、お使いの端末のマイクにアクセスする権限が必要です。「設定」ボタンをタップした後、Kotobaアプリのマイクへのアクセス権限をONに切り替えてください。",
                choices = "設定", cancelLabel = "閉じる"
                , callback = DialogAction(this, 1))

    } else if(ErrorReporter.errorCodeOf(e) == ErrorCode.cellularNetworkDownloadingWithoutPermission ) {
        alertBuilder = AlertContent(title = "設定で「Wi-Fi接続時のみダウンロード」が ON になっています",
                message = "Wi-Fi接続に切り替えるか、設定の変更をお願いいたします。",
                choices = null, cancelLabel = null, callback = null)
    } else if(ErrorReporter.errorCodeOf(e) == ErrorCode.noNetworking ) {
        alertBuilder = AlertContent("ネットワーク接続がないため、データのダウンロードができませんでした。", "", null, null, null)

    } else if(ErrorReporter.errorCodeOf(e) == ErrorCode.serverAPIOperationClientError ) {
        // ダウンロードに時間がかかっているため、処理を中断します。
        alertBuilder = AlertContent("ダウンロードに時間がかかっているため、処理を中断します。",
                "しばらく時間を置いてから、改めてお試し下さい。", null, null, null)
    } else if(ErrorReporter.errorCodeOf(e) == ErrorCode.donwloadCountReachedtoMaximum ) {
        // 他のデータをダウンロードしているため、一括ダウンロードできません。しばらく経ってからお試し下さい。
        alertBuilder = AlertContent("",
                "他のデータをダウンロードしているため、一括ダウンロードできません。\nしばらく経ってからお試し下さい。", null, null, null)
    } else if(ErrorReporter.errorCodeOf(e) == ErrorCode.audioManagerError
            || ErrorReporter.errorCodeOf(e) == ErrorCode.audioError) {

        alertBuilder = AlertContent("音声再生に失敗しました",
                "アプリの再起動をお試しの上、もう一度ご利用ください", null, null, null)

    } else {
        // This is the fallback for every other error. The wording depends on whether the level is
        // DANGER, and the message gains a numeric code plus, when one is present, a key taken from
        // the exception message.
        val message:String
        if(ErrorReporter.logLevelOf(e) == LogLevel2.DANGER){
            message = "処理が正常に完了しませんでした。再起動などお試しの上、再度ご使用ください。"
        } else {
            message = "一時的に処理が完了しませんでした。時間を置いてから再度ご使用ください。"
        }

        // エラーコード + バージョン名 + バージョンコード
        var versionCode = ""
        try {
            val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(packageName,
                        IntentExtras.getPackageInfoFlags()
                )
            } else {
                @Suppress("DEPRECATION")
                packageManager.getPackageInfo(packageName, 0)
            }
            val strVersionName = packageInfo.versionName
            val intVersionCode = packageInfo.longVersionCode.toInt()
            versionCode = strVersionName!!
            val arry = versionCode.split(".")
            // The code string is the error code, then the version name's parts with the dots
            // dropped, then the version code. For example, error code 12, versionName "1.2.3" and
            // version code 45 give "12" + "1" + "2" + "3" + "45" = "1212345".
            versionCode = ErrorReporter.errorCodeOf(e).code.toString()
            for (ver in arry) {
                versionCode += ver
            }
            versionCode += intVersionCode
        } catch (e: PackageManager.NameNotFoundException) {
            // A missing package entry is printed and rethrown, so no alert is shown and the
            // callback does not run.
            e.printStackTrace()
            throw e

        }

        // 例外メッセージが ResultEntity 形式の場合はエラーメッセージ部分を付加する
        val exceptionMessage = e.message
        var exceptionMessageKey = ""
        if(exceptionMessage != null) {
            val arry = exceptionMessage.split("_")
            // Only a message split on "_" into at least four parts qualifies, and only the fourth
            // part is used. For example, "ResultEntity_a_b_errorMessageE001" yields the key
            // "E001".
            if (arry.size >= 4 && arry[0] == "ResultEntity" && arry[3].contains("errorMessage")) {
                exceptionMessageKey = arry[3].replace("errorMessage", "")
            }
        }

        // The gap before the code label is a full-width space, in keeping with the Japanese text.
        val alertMessage = "$message　エラーコード：${versionCode} ${exceptionMessageKey}"
        alertBuilder = AlertContent("エラーが発生しました", alertMessage, null, null, null)
    }

    // Both fields must be set to get the two-button dialog. On that path the showError callback is
    // not called; only the AlertContent's DialogAction receives the tapped index, 0 for the choice
    // or 1 for cancel.
    if(alertBuilder.choices != null && alertBuilder.cancelLabel != null){
        showChoiceAlert(
                alertBuilder.title,
                alertBuilder.message,
                listOf(alertBuilder.choices),
                alertBuilder.cancelLabel) {
            alertBuilder.callback?.onClickButton(null, it as Int)
        }
    } else {
        showAlert(alertBuilder.title, alertBuilder.message, "OK") {
            callback.invoke()
        }
    }

}

/**
 * The dialog is built in a coroutine on the main dispatcher, so this can be called from any thread
 * and returns before the dialog appears. The callback runs only from the button's click listener.
 */
fun BaseActivity.showAlert(title:String, message:String, btn:String, callback: () -> Any?) {
    GlobalScope.launch(Dispatchers.Main) {
        AlertDialog.Builder(this@showAlert)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(btn) { _, _ -> callback.invoke() }
                .show()
    }
}

fun BaseActivity.showChoiceAlert(title:String,
                                 message:String,
                                 labels:List<String>,
                                 btnNo:String,
                                 callback:(Any) -> Unit) {
    // With no labels, the dialog has just the btnNo button, and tapping it reports 1, the same
    // value as the cancel button in the two-button form.
    if(labels.size == 0) {
        showAlert(title, message, btnNo) {
            callback.invoke(1)
        }
        return
    }

    // Only labels[0] becomes a button and any further labels are ignored; the choice reports 0 and
    // btnNo reports 1.
    GlobalScope.launch(Dispatchers.Main) {
        AlertDialog.Builder(this@showChoiceAlert)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(labels[0]) { _, _ -> callback.invoke(0) }
                .setNegativeButton(btnNo) { _, _ -> callback.invoke(1) }
                .show()
    }
}

/**
 * The call forms DialogUtils.showError(activity, ...) that Kotlin and Java callers use, forwarded to
 * the functions above.
 */
object DialogUtils {
    @JvmStatic
    fun showError(activity: BaseActivity, e: Exception?, callback: () -> Any?) = activity.showError(e, callback)

    @JvmStatic
    fun showAlert(activity: BaseActivity, title: String, message: String, btn: String, callback: () -> Any?) =
        activity.showAlert(title, message, btn, callback)

    /** True when the error needs no alert (a notice); else its alert is shown and false returned. */
    @JvmStatic
    fun showAlert(activity: BaseActivity, e: Exception, option: ConfirmOption): Boolean =
        ErrorReporter.handleError(activity, e, option)

    @JvmStatic
    fun showChoiceAlert(
        activity: BaseActivity, title: String, message: String, labels: List<String>, btnNo: String,
        callback: (DialogResult) -> Any?
    ) = activity.showChoiceAlert(title, message, labels, btnNo) {
        // Index 0, the choice, maps to BTN_1. Anything else, including the 1 from a single-button
        // dialog, maps to CANCEL.
        callback(if (it == 0) DialogResult.BTN_1 else DialogResult.CANCEL)
    }
}
