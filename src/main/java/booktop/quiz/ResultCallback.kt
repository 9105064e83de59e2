/*
 * A one-argument function object whose handling depends on kind, always returning Unit. Kind 0
 * passes a non-null exception to ErrorReporter.handleError with the default confirm option and
 * ignores null. Any other kind expects a Boolean: false shows an alert asking the user to wait for
 * background processing to finish, with DefaultResultSupplier.variant1 as the button action.
 */
package booktop.quiz

import app.download.ReviewActivity
import app.permission3.ConfirmOption
import app.error.ErrorReporter
import app.util4.DialogUtils
import kotlin.jvm.internal.Lambda

/**
 *
 * エラー処理やバックグラウンド処理の完了待ちを通知するラムダをインスタンス化するためのクラス
 *
 */
class ResultCallback(
    val owner: ReviewActivity,
    val kind: Int
) : Lambda<Any>(1), (Any?) -> Any {

    override fun invoke(arg: Any?): Any {
        return when (kind) {
            0 -> {
                // エラーがあれば処理する
                val error = arg as Exception?
                if (error != null) {
                    ErrorReporter.handleError(owner, error, ConfirmOption.DEFAULT)
                }
                Unit
            }

            else -> {
                // The argument must be a Boolean here; null or another type makes the cast throw.
                if (!(arg as Boolean)) {
                    DialogUtils.showAlert(
                        owner,
                        "バックグランド処理中の完了をお待ちください。",
                        "",
                        "OK",
                        DefaultResultSupplier.variant1
                    )
                }
                Unit
            }
        }
    }
}
