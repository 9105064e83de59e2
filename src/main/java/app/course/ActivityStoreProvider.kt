/*
 * Supplies the favorite activity's ViewModel store when kind is 0, and its default creation extras
 * for any other kind.
 */
package app.course

import jp.co.valnerio.lanbelix.viewcontroller.course.CourseFavoriteActivity

internal class ActivityStoreProvider(private val activity: CourseFavoriteActivity, private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
