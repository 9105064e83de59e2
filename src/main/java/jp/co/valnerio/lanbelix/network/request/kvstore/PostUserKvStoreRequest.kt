package jp.co.valnerio.lanbelix.network.request.kvstore

import jp.co.valnerio.lanbelix.model.repository.ResultOfPostResponseFromUserApi

/**
 * ユーザーストアを登録するためのリクエストサービス
 */
interface PostUserKvStoreRequest {

    /**
     * 受け取ったデータをPOSTするサービス
     * @param body ポストするデータ
     * @param T ポストするデータの型
     */
    suspend operator fun <T> invoke(body: List<T>): ResultOfPostResponseFromUserApi

}
