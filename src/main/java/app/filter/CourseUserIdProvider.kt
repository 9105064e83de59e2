/*
 * Reads the course user id from the view model's key-value store, with a default when unset, for
 * use as a lazy initializer.
 */
package app.filter

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

class CourseUserIdProvider(val viewModel: FilterViewModel) : () -> String {
    override fun invoke(): String{
        val kvStore = this.viewModel.kvStore

        val key = RepositoryKvStore.DataKeys.CourseUserId

        return kvStore.getString(key, "")
    }
}
