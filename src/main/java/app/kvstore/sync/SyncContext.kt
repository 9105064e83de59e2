/*
 * Holds the request, saver and kv store holder that a sync needs and starts a sync when invoked.
 * With no argument it runs a SyncAllLoader, and with a key it runs a SyncKeyLoader. Each call
 * builds a new loader.
 */
package app.kvstore.sync

import app.kvstore.KvStoreHolder
import app.kvstore.SaveResponseDataRepo
import jp.co.valnerio.lanbelix.model.repository.ResultOfGetResponseFromUserApi
import jp.co.valnerio.lanbelix.network.request.kvstore.GetUserKvStoreRequest

class SyncContext(
    kvStoreGetRequest: GetUserKvStoreRequest,
    saveResponseDataFromKvStoreApiToPreferenceRepo: SaveResponseDataRepo,
    loadRequestBodyToGetModifiedAtByKvStoreApiRepo: KvStoreHolder
) {
    /**
     * The long constructor names are kept under these short properties, which both loaders read.
     */
    val request: GetUserKvStoreRequest = kvStoreGetRequest
    val saveRepo: SaveResponseDataRepo = saveResponseDataFromKvStoreApiToPreferenceRepo
    val loadRepo: KvStoreHolder = loadRequestBodyToGetModifiedAtByKvStoreApiRepo
    /**
     * The log tag that both loaders use.
     */
    val tag = SyncContext::class.java.simpleName

    /** Downloads every setting changed since the last sync. */
    suspend operator fun invoke(): ResultOfGetResponseFromUserApi = SyncAllLoader(this).load()

    /** Downloads one setting. */
    suspend operator fun invoke(key: String): ResultOfGetResponseFromUserApi = SyncKeyLoader(this, key).load()
}
