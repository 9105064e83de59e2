package app.specialoffer

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

/** Writes the special-offer flag (KV IsSpecialOfferUser) from the walkthrough. */
class EditSpecialOfferUseCase(val kvStore: RepositoryKvStore)
