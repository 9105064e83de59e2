package app.course

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore.DataKeys

/** The key the course's favourite books are stored under: the course user id (empty when none is stored). */
internal class FavoriteBooksKeyLoader(private val provider: FavoriteBooksProvider) : () -> String {
    override fun invoke() = provider.kvStore.getString(DataKeys.CourseUserId, "")
}
