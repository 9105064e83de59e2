package app.testuser

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

/** Reads the user ids the API-test screen lists (KV LanbelixUserIdList). */
class LoadLanbelixUserIdListUseCase(val kvStore: RepositoryKvStore)
