/*
 * Inside a coroutine, runs ActivityUtil.prepare on the activity and then the given action, in that
 * order.
 */
package app.course

import kotlinx.coroutines.CoroutineScope
import util.ActivityUtil

class InvokeAfterSuspend(
    private val activity: BaseCourseActivity,private  val action:()->Unit
)  {
    suspend operator fun invoke(scope: CoroutineScope) {
       ActivityUtil.prepare(activity)
        action()
    }
}
