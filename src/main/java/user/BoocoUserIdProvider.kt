package user

import app.usecase.LoadLanbelixUserIdUseCase
import java.util.UUID
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

/**
 * Reads the app UUID from the KV store; the first read on a new install makes one and keeps it.
 */
class BoocoUserIdProvider(private val kvStore: RepositoryKvStore) : LoadLanbelixUserIdUseCase {
    override fun getUserId(): String =
        kvStore.getString(RepositoryKvStore.DataKeys.Uuid, "").ifEmpty {
            UUID.randomUUID().toString().also { kvStore.setString(it, RepositoryKvStore.DataKeys.Uuid) }
        }

    fun userId(): String = getUserId()

    fun currentUserId(): String = getUserId()
}
