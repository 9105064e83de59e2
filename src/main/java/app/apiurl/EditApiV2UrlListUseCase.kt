package app.apiurl

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

/** Writes the API v2 URLs the API-test screen offers (KV ApiV2UrlList). */
class EditApiV2UrlListUseCase(val kvStore: RepositoryKvStore)
