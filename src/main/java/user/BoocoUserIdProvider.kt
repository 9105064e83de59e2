package user

import app.usecase.LoadLanbelixUserIdUseCase
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import app.userid.LoadLanbelixUserIdUseCase as StoredUserId

/**
 * The app's user id (the app UUID) through the use-case type the request classes take.
 */
class BoocoUserIdProvider(kvStore: RepositoryKvStore) : LoadLanbelixUserIdUseCase {
    private val stored = StoredUserId(kvStore)

    override fun getUserId(): String = stored()

    fun userId(): String = getUserId()

    fun currentUserId(): String = getUserId()
}
