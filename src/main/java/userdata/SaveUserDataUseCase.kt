/*
 * Stores a course user's sign-in data in RepositoryKvStore. The implementation writes each of the
 * five strings under its own course key, one setString call each. DownloadAuthTokenUseCaseImpl
 * reads the refresh token written here and overwrites the access token when it renews.
 */
package userdata

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore.DataKeys

/** Keeps the course user's tokens and identity after a sign-in (empty values sign out). */
interface SaveUserDataUseCase {
    fun saveUserData(accessToken: String, refreshToken: String, userId: String, userName: String, email: String)
}

class SaveUserDataUseCaseImpl(private val kvStore: RepositoryKvStore) : SaveUserDataUseCase {
    override fun saveUserData(accessToken: String, refreshToken: String, userId: String, userName: String, email: String) {
        // Each value is written exactly as given, in its own call, in this order.
        kvStore.setString(accessToken, DataKeys.CourseAccessToken)
        kvStore.setString(refreshToken, DataKeys.CourseRefreshToken)
        kvStore.setString(userId, DataKeys.CourseUserId)
        kvStore.setString(userName, DataKeys.CourseUserName)
        kvStore.setString(email, DataKeys.CourseUserEmail)
    }

    /**
     * Same as saveUserData, with the same arguments in the same order.
     */
    fun save(accessToken: String, refreshToken: String, userId: String, userName: String, email: String) =
        saveUserData(accessToken, refreshToken, userId, userName, email)
}
