/*
 * Reports a purchase-acknowledge failure at NOTICE level instead of WARNING by passing a built
 * Exception to the wrapped MultiLambda, ignoring its argument.
 */
package app.quiz

import app.lanbelix.actions.MultiLambda
import app.common.AppHelpers
import app.permission3.ErrorCode
import app.permission3.LogLevel2

/**
 * 購入の承認に失敗したことを NOTICE レベルのエラーで通知する。
 */
class AcknowledgeFailureLogger(
    private val callback: MultiLambda,
) : (Any?) -> Unit {
    override fun invoke(any: Any?) {
        val error = Exception(AppHelpers.buildResultEntityKey(LogLevel2.NOTICE, ErrorCode.bookStorePuchaseAcknowledgeFailed))
        callback(error)
    }
}
