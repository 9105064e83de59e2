/*
 * While the unit list activity is resumed, turns the state read by CourseUnitListAction kind 5
 * into a flow and passes each change to the sort collector.
 */
package app.course

import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseUnitListActivity

internal class ResumedSortLauncher(private val activity: CourseUnitListActivity) {
    suspend fun run() {
        activity.repeatOnLifecycle(Lifecycle.State.RESUMED, { 
            snapshotFlow(CourseUnitListAction(activity, 5)).collect(UnitSortCollector(activity, 1))
        },)
    }
}
