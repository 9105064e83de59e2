package app.storage2

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

/** The signed-in course user's data (the access token the page asks for) in the key-value store. */
class UserDataStore(@JvmField val kvStore: RepositoryKvStore)
