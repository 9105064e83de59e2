package jp.co.valnerio.lanbelix.network.request.kvstore

import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromKvStoreApi

/**
 * ユーザーストアを取得するためのリクエストサービス
 */
interface GetUserKvStoreRequest {

    /**
     * すべてのストアを取得
     * @param modifiedAt 前回の同期時間
     */
    suspend operator fun invoke(modifiedAt: Long = 0L): ResultOfReceivedResponseFromKvStoreApi

    /**
     * 対象のjsonKeyのストアを取得
     * @param jsonKey 取得したいストアのキー
     */
    suspend operator fun invoke(jsonKey: String): ResultOfReceivedResponseFromKvStoreApi

}
