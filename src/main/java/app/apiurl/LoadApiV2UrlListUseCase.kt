package app.apiurl

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

/** Reads the API v2 URLs the API-test screen offers (KV ApiV2UrlList). */
class LoadApiV2UrlListUseCase(val kvStore: RepositoryKvStore)
