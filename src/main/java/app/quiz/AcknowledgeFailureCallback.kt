/*
 * Turns any acknowledgement result into a WARNING-level purchase-acknowledge-failure Exception and
 * passes it to the wrapped MultiLambda, ignoring the argument itself.
 */
package app.quiz

import app.lanbelix.actions.MultiLambda
import app.common.AppHelpers
import app.permission3.ErrorCode
import app.permission3.LogLevel2

/**
 * 購入の承認に失敗したことを WARNING レベルのエラーで通知する。
 */
class AcknowledgeFailureCallback(
    private val callback: MultiLambda,
) : (Any?) -> Unit {
    override fun invoke(any: Any?) {
        val error = Exception(AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.bookStorePuchaseAcknowledgeFailed))
        callback(error)
    }
}
