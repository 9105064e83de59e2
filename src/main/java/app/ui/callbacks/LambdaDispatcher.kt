package app.ui.callbacks

import app.book.BaseApiTask
import app.common.AppHelpers
import app.permission3.ErrorCode
import app.permission3.LogLevel2

/**
 * A finished API task's callback; kind picks the body. Kind 28 reports a study-time upload to
 * target, a `(Any?) -> Unit`: null when the record was sent, else an Exception keyed by WARNING
 * and the task's error code.
 */
class LambdaDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: Any?) {
        when (kind) {
            28 -> {
                val task = result as BaseApiTask
                val callback = target as (Any?) -> Unit
                val code: ErrorCode? = task.errorCode
                callback(if (code == null) null else Exception(AppHelpers.buildResultEntityKey(LogLevel2.WARNING, code)))
            }
        }
    }
}
