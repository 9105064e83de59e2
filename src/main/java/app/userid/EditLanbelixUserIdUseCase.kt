package app.userid

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

/** Replaces the app's user id, as the developer screen does to act as another user. */
class EditLanbelixUserIdUseCase(private val kvStore: RepositoryKvStore) {
    operator fun invoke(userId: String) {
        kvStore.setString(userId, RepositoryKvStore.DataKeys.Uuid)
    }
}
