/*
 * Wraps a RepositoryKvStore in a public property as a KvStoreAccessor.
 */
package app.storage2

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

class KvStoreHolder(val kvStore: RepositoryKvStore) : KvStoreAccessor
