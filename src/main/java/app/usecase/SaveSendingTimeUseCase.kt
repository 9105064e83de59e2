package app.usecase

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

/** Keeps the time of the last sync under a key. */
class SaveSendingTimeUseCase(private val kvStore: RepositoryKvStore) {
    fun recordSyncTime(key: RepositoryKvStore.DataKeys) {
        kvStore.setLong(System.currentTimeMillis(), key)
    }
}
