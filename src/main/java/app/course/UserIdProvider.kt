/*
 * Reads the stored course user id, falling back to an empty string when it is absent.
 */
package app.course

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore.DataKeys

internal class UserIdProvider(private val host: CourseViewModel): () -> String {
    override fun invoke() = host.kvStore2.getString(DataKeys.CourseUserId, "")
}
