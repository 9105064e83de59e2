/*
 * Reads a book code check response stream once, at construction, and keeps its UTF-8 text in code.
 * A null or blank code counts as success. Otherwise code picks the error code that
 * exceptionMessage turns into a warning result key.
 */
package jp.co.valnerio.lanbelix.network.request

import app.common.AppHelpers
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as LogLevel
import java.io.ByteArrayOutputStream
import java.io.InputStream

data class BookCodeData(
    var inputStream: InputStream?
) {
    /**
     * Declared above init, so its null initializer runs first and the text stored by init is kept.
     */
    var code: String? = null
    private val errorCode: ErrorCode
        get() {
            // 失敗理由は "1" のとき回数上限、それ以外はコードが不正
            return if (code == "1") {
                ErrorCode.failedBookCodeCheckTooManyErrors
            } else {
                ErrorCode.failedBookCodeCheckInvalidCode
            }
        }

    // メッセージ構築
    val exceptionMessage: String
        get() = AppHelpers.buildResultEntityKey(LogLevel.WARNING, errorCode)

    init {
        // この処理 InputStream は一度読んだらもう読めない
        ByteArrayOutputStream().use { byteArrayOutputStream ->
            val buffer = ByteArray(1024)
            while (true) {
                // A null stream throws NullPointerException here, and read returns -1 at end of
                // stream. Example: the body "1" gives code "1", so isSuccess is false with
                // too-many-errors; an empty body gives "", which counts as success.
                val len = inputStream?.read(buffer)!!
                if (len == -1) break
                byteArrayOutputStream.write(buffer, 0, len)
            }
            code = byteArrayOutputStream.toString("UTF-8")
        }
        inputStream = null
    }

    // 成功・失敗返す
    val isSuccess: Boolean
        get() = code == null || code!!.isBlank()
}
