/*
 * Runs the unit list's download flow. Kind 1 starts downloading a confirmed list, kind 0 reports a
 * download error through showServerError, and other kinds format the size text for the
 * confirmation.
 */
package app.course

import app.error.ErrorReporter
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity as UnitEntity
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseUnitListActivity

/**
 * One class serves three call sites: kind picks the branch, and each branch casts arg to the type
 * its site passes.
 */
internal class UnitListCallback(
    private val activity: CourseUnitListActivity,
    private val kind: Int,
) : (Any?) -> Any {
    override fun invoke(arg: Any?): Any {
        return when (kind) {
            0 -> {
                val err = arg as Exception
                val logLevel = ErrorReporter.logLevel(err)
                val errorCode = ErrorReporter.errorCode(err)
                CourseUnitListActivity.showServerError(activity, logLevel, errorCode)
                Unit
            }
            1 -> {
                val list = arg as List<UnitEntity>
                // Download errors come back through a kind 0 instance, so failures reach the error
                // branch.
                activity.startDownloading(list, UnitListCallback(activity, 0), ConstantAction.ACTION_THIRTEEN, CourseUnitListAction(activity, 1))
                Unit
            }
            else -> {
                val size = arg as String
                // The size string fills the resource's format argument.
                activity.getString(R.string.download_size_of_total_is, size)
            }
        }
    }
}
