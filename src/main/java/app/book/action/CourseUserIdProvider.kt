/*
 * Supplies the current course user id from prefs on each call, passing an empty default.
 */
package app.book.action

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

class CourseUserIdProvider(private val viewModel: CourseUnitListViewModel) : () -> String {
    override fun invoke(): String {
        return viewModel.prefs.getString(RepositoryKvStore.DataKeys.CourseUserId, "")
    }
}
