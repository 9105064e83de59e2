/*
 * Applies flow values to the unit list activity. Kind 0 stores the favorite flag and rebuilds the
 * options menu, and other kinds run the page's sort script for a new sort key.
 */
package app.course

import app.browser.EvaluationCallback
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseUnitListActivity
import kotlinx.coroutines.flow.FlowCollector

internal class UnitSortCollector(private val activity: CourseUnitListActivity, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                activity.isFavorite = value as Boolean
                activity.invalidateOptionsMenu()
            }
            else -> {
                val sort = value as String
                // A repeated key is skipped, so the script runs only once per change of sort.
                if (sort != activity.currentQuery) {
                    activity.webView?.evaluateJavascript("sortUnits('${sort}')", EvaluationCallback(11))
                    activity.currentQuery = sort
                }
            }
        }
    }
}
