package jp.co.valnerio.lanbelix.network.response

import jp.co.valnerio.lanbelix.network.request.ResponseTokenData

/**
 * 認証用API結果データクラス
 */
sealed class AuthPostResponseResult {

    /**
     * 取得成功
     */
    data class Success(val data: ResponseTokenData) : AuthPostResponseResult()

    /**
     * 取得失敗
     */
    data class Failure(
        val throwable: Throwable,
        val responseCode: Int? = null,
    ) : AuthPostResponseResult()

}
