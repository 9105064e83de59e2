/*
 * Reads the stored course user id from the key-value store, giving an empty string when none is
 * saved.
 */
package userdata

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

class CourseUserIdGetter(private val viewModel: UserDataViewModel) : () -> String {
    override fun invoke(): String = viewModel.kvStore.getString(RepositoryKvStore.DataKeys.CourseUserId, "")
}
