package store

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

/** Reads values of the key-value store for the API tasks. */
class KvDataStore(val kvStore: RepositoryKvStore) {
    fun getString(key: RepositoryKvStore.DataKeys, defaultValue: String): String =
        kvStore.getString(key, defaultValue)
}
