package app.kvstore.sync

import jp.co.valnerio.lanbelix.model.usecase.ResultOfSyncUserApiServer

/** Sends one setting to the server and reads it back, or downloads the whole store. */
interface SyncUseCase {
    suspend fun syncKvStore(key: String, value: Any?): ResultOfSyncUserApiServer

    /** Downloads every setting of the user's store (the splash's start-up sync). */
    suspend fun syncKvStore(): ResultOfSyncUserApiServer
}
