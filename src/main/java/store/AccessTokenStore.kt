package store

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

/** Holds the course access token in the key-value store (BaseApiTask writes it after a refresh). */
interface AccessTokenStore

class AccessTokenStoreImpl(val kvStore: RepositoryKvStore) : AccessTokenStore
