package app.kvstore.sync

import app.kvstore.KvStoreHolder
import app.kvstore.SaveResponseDataRepo
import jp.co.valnerio.lanbelix.network.request.kvstore.GetUserKvStoreRequest

/**
 * Bundles the request and repositories that the sync loaders share.
 */
class SyncContext(
    kvStoreGetRequest: GetUserKvStoreRequest,
    saveResponseDataFromKvStoreApiToPreferenceRepo: SaveResponseDataRepo,
    loadRequestBodyToGetModifiedAtByKvStoreApiRepo: KvStoreHolder
) {
    val request: GetUserKvStoreRequest = kvStoreGetRequest
    val saveRepo: SaveResponseDataRepo = saveResponseDataFromKvStoreApiToPreferenceRepo
    val loadRepo: KvStoreHolder = loadRequestBodyToGetModifiedAtByKvStoreApiRepo
    /**
     * Used as the Timber tag when loaders log errors.
     */
    val tag = SyncContext::class.java.simpleName
}
