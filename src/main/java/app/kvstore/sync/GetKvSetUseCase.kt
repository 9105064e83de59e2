package app.kvstore.sync

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

/**
 * The user-data screen's KV-set reader: the stored string set under a key, scoped by its sub keys
 * (the course user), as the course top reads its filters.
 */
class GetKvSetUseCase(val kvStore: RepositoryKvStore) {
    fun <T> getList(key: RepositoryKvStore.DataKeys, type: Class<T>, args: Array<out String>): Set<T> =
        PlainStringSetReader(kvStore).read(key, type, args)
}
