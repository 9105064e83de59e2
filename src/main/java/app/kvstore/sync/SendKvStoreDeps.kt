package app.kvstore.sync

import app.kvstore.PostKvStoreRepository
import jp.co.valnerio.lanbelix.network.request.kvstore.PostUserKvStoreRequest

/**
 * SendKvStoreDeps - KVストアデータ送信用の依存情報ホルダー
 */
class SendKvStoreDeps(
    val kvStorePostRequest: PostUserKvStoreRequest,
    val loadRequestBodyToPostKvStoreApiRepository: PostKvStoreRepository
)
