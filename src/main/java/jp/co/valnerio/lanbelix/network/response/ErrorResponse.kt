/*
 * Models an error response body as a status code, message and error summary, and builds it from
 * JSON text using the Moshi instance kept on IconButtonHost.
 */
package jp.co.valnerio.lanbelix.network.response

import widgets.IconButtonHost
import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * エラーレスポンスモデル
 *
 * @property statusCode ステータスコード
 * @property message メッセージ
 * @property error エラー概要
 */
data class ErrorResponse(

    @Json(name = "statusCode") val statusCode: Int,

    @Json(name = "message") val message: String,

    @Json(name = "error") val error: String,

    ) {
    /**
     * Callers get either a parsed ErrorResponse or an exception, because create never returns
     * null.
     */
    companion object {

        /**
         * ErrorResponse生成
         *
         * @param body レスポンスのエラーボディ
         * @return 生成されたErrorResponse
         */
        fun create(body: String): ErrorResponse {
            // 共有のMoshiインスタンスを未生成なら生成して保持する
            val moshi: Moshi = IconButtonHost.moshi ?: IconButtonHost.buildMoshi().also { IconButtonHost.moshi = it }
            // The adapter is looked up with no annotations. A body that parses to null, such as
            // the JSON literal null, becomes an IllegalArgumentException naming this class.
            return moshi.adapter<ErrorResponse>(ErrorResponse::class.java,
                Util.NO_ANNOTATIONS,
                null).fromJson(body)
                ?: throw IllegalArgumentException("Failed to convert JSON from ${ErrorResponse::class.java.simpleName} class")
        }
    }
}
