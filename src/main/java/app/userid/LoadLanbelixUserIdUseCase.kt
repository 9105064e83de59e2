package app.userid

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import java.util.UUID

/**
 * The app's user id, the key of every per-user record on the server. The first read makes a random
 * one and stores it, so an install keeps one id.
 */
class LoadLanbelixUserIdUseCase(private val kvStore: RepositoryKvStore) : app.usecase.LoadLanbelixUserIdUseCase {

    @Synchronized
    override operator fun invoke(): String {
        val stored = kvStore.getString(RepositoryKvStore.DataKeys.Uuid, "")
        if (stored.isNotEmpty()) return stored
        val created = UUID.randomUUID().toString()
        kvStore.setString(created, RepositoryKvStore.DataKeys.Uuid)
        return created
    }

    fun load(): String = invoke()

    override fun getUserId(): String = invoke()

    fun getLanbelixUserId(): String = invoke()
}
