package app.url

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

/** The API-test screen's store of the server URLs it was pointed at (the graph's id 33). */
class UrlRepositoryStore(val kvStore: RepositoryKvStore)
