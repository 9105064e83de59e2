package app.kvstore

import app.usecase.LoadLanbelixUserIdUseCase
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

/**
 * Exposes the Lanbelix user id use case through the PostKvStoreRepository type.
 */
class LanbelixUserIdLoader(
    kvStore: RepositoryKvStore,
    val loadLanbelixUserId: LoadLanbelixUserIdUseCase
) : PostKvStoreRepository
