package app.kvstore.sync

import jp.co.valnerio.lanbelix.model.usecase.ResultOfSyncUserApiServer

/** Sends one setting to the server and reads it back. */
interface SyncUseCase {
    suspend fun syncKvStore(key: String, value: Any?): ResultOfSyncUserApiServer
}
