/*
 * Performs a navigation step on an untyped target chosen by id. Id 0 opens CoursePdfActivity from
 * CourseGoNextActivity with CLEAR_TOP through startWithExtras. Id 1 finishes a CourseQuizActivity.
 * Id 2 opens CoursePdfActivity from CourseRecommendListActivity. Any other id returns the target's
 * default ViewModel factory instead of Unit.
 */
package app.course

import android.content.Intent
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseGoNextActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CoursePdfActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseQuizActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseRecommendListActivity
import androidx.lifecycle.HasDefaultViewModelProviderFactory

class CourseNavigationAction(
    private val target: Any,
    private val id: Int,
) : () -> Any {
    override fun invoke(): Any {
        // The target must be of the class its id expects, because each branch casts it before use.
        return when (id) {
            0 -> {
                (target as CourseGoNextActivity).apply {
                    val mainIntent = Intent(this@apply, CoursePdfActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                    startWithExtras(mainIntent)
                }
                Unit
            }
            1 -> {
                (target as CourseQuizActivity).finish()
                Unit
            }
            2 -> {
                val activity = target as CourseRecommendListActivity
                activity.startWithExtras(Intent(activity, CoursePdfActivity::class.java))
                Unit
            }
            else -> {
                (target as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory
            }
        }
    }
}
