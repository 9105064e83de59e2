/*
 * Adapts a one-argument error callback to the three-argument download callback, reporting the
 * error with an empty list and size 0f.
 */
package app.quiz2

import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity

class ErrorCallbackHandler(
    private val errorHandler: (Exception?, List<ApiDownloadEntity>, Float?) -> Unit,
): (Exception) -> Unit {
    /**
     * エラーを空リストとサイズ 0 で通知する
     */
    override fun invoke(error: Exception) {
        return errorHandler.invoke(error, listOf(), 0f)
    }
}
