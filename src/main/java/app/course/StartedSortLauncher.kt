/*
 * While the unit list activity is started, passes each favorite state value to the collector that
 * updates the favorite flag and the menu.
 */
package app.course

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseUnitListActivity

internal class StartedSortLauncher(private val activity: CourseUnitListActivity) {
    suspend fun run() {
        activity.repeatOnLifecycle(Lifecycle.State.STARTED, { 
            activity.viewModel.favoriteState.collect(UnitSortCollector(activity, 0))
        },)
    }
}
