package app.agreement

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

/** Whether the privacy policy version the user agreed to (the store's AgreeVersion) is the latest. */
class IsAgreeLatestVersionUseCase(val kvStore: RepositoryKvStore)
