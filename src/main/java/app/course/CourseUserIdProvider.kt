/*
 * Reads the CourseUserId string from the owner's key-value store, using the empty default when
 * none is stored.
 */
package app.course

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

class CourseUserIdProvider(
    private val owner: FavoriteBooksProvider
) : Function0<String> {
    override fun invoke(): String {
        return owner.kvStore.getString(RepositoryKvStore.DataKeys.CourseUserId, "")
    }
}
