/*
 * Small adapters that capture a callback and its fixed arguments at construction and expose the
 * call as a no-argument function. The bound call runs only when invoked, and may run more than
 * once. Most of them discard the wrapped callback's return value, while IterableCallback returns
 * its converted result.
 */
package app.quiz

import app.common.AppHelpers
import app.permission3.DialogResult
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.lanbelix.actions.MultiLambda
import collection.CollectionUtils3

/**
 * 購入の復元に失敗したことを通知する。
 */
class RestoreActionCallback(
    private val callback: MultiLambda,
) : () -> Unit {
    override fun invoke() {
        val error = Exception(AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.bookStoreRestoreFailed))
        callback(error)
    }
}

/**
 * ダイアログのキャンセルを既定の値とともに通知する。
 */
class DialogCancelCallback(
    private val callback: (DialogResult, Any?) -> Any?,
) : () -> Unit {
    override fun invoke() {
        // This always reports CANCEL with Unit as its value.
        callback(DialogResult.CANCEL, Unit)
    }
}

/**
 * 受け取った処理をそのまま呼び出す。
 */
class ForwardCallback(
    private val action: () -> Any?,
) : () -> Unit {
    override fun invoke() {
        action()
    }
}

/**
 * 受け取った処理の結果を変換して返す。
 */
class IterableCallback(
    private val provider: () -> Iterable<*>,
) : () -> Any? {
    override fun invoke(): Any? {
        // The provider is called again on every invoke, so each call converts a freshly supplied
        // Iterable.
        return CollectionUtils3.fromIterable(provider())
    }
}

/**
 * ダイアログの選択結果を通知する。
 */
class DialogResultCallback(
    private val callback: (DialogResult) -> Any?,
    private val result: DialogResult,
) : () -> Unit {
    override fun invoke() {
        callback(result)
    }
}
