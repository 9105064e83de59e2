package app.data.user

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

/** The user id an inquiry is sent with: the course user id, empty when none is stored. */
class UserIdProvider(private val kvStore: RepositoryKvStore) {
    fun getUserId(): String = kvStore.getString(RepositoryKvStore.DataKeys.CourseUserId, "")
}
