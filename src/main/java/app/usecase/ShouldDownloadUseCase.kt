package app.usecase

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

/** Says whether the data whose last sync time is kept under a key is older than an interval. */
class ShouldDownloadUseCase(private val kvStore: RepositoryKvStore) {
    fun isDownloadNeeded(intervalMillis: Long, key: RepositoryKvStore.DataKeys): Boolean =
        System.currentTimeMillis() - kvStore.getLong(key) >= intervalMillis
}
