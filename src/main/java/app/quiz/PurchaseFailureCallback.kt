/*
 * A no-argument callback that reports a failed purchase by passing a WARNING-level
 * purchase-failure Exception to the wrapped MultiLambda.
 */
package app.quiz

import app.lanbelix.actions.MultiLambda
import app.common.AppHelpers
import app.permission3.ErrorCode
import app.permission3.LogLevel2

/**
 * 購入に失敗したことを通知する。
 */
class PurchaseFailureCallback(
    private val callback: MultiLambda,
) : () -> Unit {
    override fun invoke() {
        val error = Exception(AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.bookStorePuchaseFailed))
        callback(error)
    }
}
