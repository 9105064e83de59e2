/*
 * Wraps a RepositoryKvStore in one read-only property.
 */
package app.kvstore

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

class KvStoreHolder(
    val kvStore: RepositoryKvStore
)
