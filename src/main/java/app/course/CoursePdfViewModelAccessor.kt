/*
 * Returns one view-model part of the course PDF activity by selector: 0 the default factory, 1 the
 * store, and any other value the creation extras.
 */
package app.course

import jp.co.valnerio.lanbelix.viewcontroller.course.CoursePdfActivity

class CoursePdfViewModelAccessor(
    private val activity: CoursePdfActivity,
    private val selector: Int
) : () -> Any {
    override fun invoke(): Any {
        when (selector) {
            0 -> return activity.defaultViewModelProviderFactory
            1 -> return activity.viewModelStore
            else -> return activity.defaultViewModelCreationExtras
        }
    }
}
