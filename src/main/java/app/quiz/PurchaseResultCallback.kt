/*
 * Reports completion by calling the wrapped MultiLambda with a null error.
 */
package app.quiz

import app.lanbelix.actions.MultiLambda

/**
 * コールバックにエラーなしで完了を通知する。
 */
class PurchaseResultCallback(
    private val callback: MultiLambda,
) : () -> Unit {
    override fun invoke() {
        callback(null)
    }
}
