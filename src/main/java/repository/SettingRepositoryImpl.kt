package repository

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

/** The settings screens' store: the key-value store the API URLs are kept in. */
class SettingRepositoryImpl(val kvStore: RepositoryKvStore)
