/*
 * Callback adapter whose mode is picked by the constructor used: type 0 handles an API response
 * and type 1 handles an error. A response with a non-null, non-success error code becomes an
 * Exception whose message is a key built from NOTICE level and that code, and isStudying is left
 * unchanged. A success response or any error in type 1 first sets loader.isStudying to false, then
 * reports.
 */
package app.quiz2

import app.book.ApiSuccessResponse
import app.book.BaseApiTask
import app.common.AppHelpers
import app.permission3.ErrorCode
import app.permission3.LogLevel2

class ResultHandler private constructor(
    private val type: Int,
    private val loader: ObmeVioManager,
    private val callback: (Exception?) -> Unit
) : (Any?) -> Unit {

    // エラー時のハンドラ。
    // 学習中フラグを戻し、エラーをそのまま呼び出し元コールバックへ渡す
    constructor(loader: ObmeVioManager, callback: (Exception?) -> Unit) : this(
        1,
        loader,
        callback
    )

    // レスポンスのハンドラ。
    // エラーコードがあれば例外にして渡し、無ければ学習中フラグを戻して完了を通知する
    constructor(callback: (Exception?) -> Unit, loader: ObmeVioManager) : this(
        0,
        loader,
        callback
    )

    override fun invoke(param: Any?) {
        when (type) {
            0 -> {
                // param must be a BaseApiTask in this mode, otherwise a ClassCastException is
                // thrown.
                val res = param as BaseApiTask
                val isSuccess = (res is ApiSuccessResponse)
                val errorCode = res.errorCode
                // A null error code is treated the same as success.
                if (errorCode != null && errorCode != ErrorCode.success) {
                    // 失敗した場合
                    val errorEntityKey = AppHelpers.buildResultEntityKey(LogLevel2.NOTICE, errorCode)
                    val errorEntity = Exception(errorEntityKey)
                    callback.invoke(errorEntity)
                } else {
                    loader.isStudying = false
                    callback.invoke(null)
                }
            }
            else -> {
                val errorEntity = param as Exception
                loader.isStudying = false
                callback.invoke(errorEntity)
            }
        }
    }
}
