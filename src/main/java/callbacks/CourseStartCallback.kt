package callbacks

import app.course.BulkDownloadConfirm
import app.course.CourseUnitListAction
import app.error.ErrorReporter
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseUnitListActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The unit list's answer from the course launcher (kind 1): the course book's PDF files still to
 * download. A failure shows the server error; a PDF on the device opens (CourseUnitListAction 1) when
 * a unit was asked for (isFromMenu false); otherwise the download is confirmed (BulkDownloadConfirm,
 * which asks only for false) and, once done, the PDF opens.
 */
class CourseStartCallback(
    val activity: CourseUnitListActivity,
    val isFromMenu: Boolean,
    val kind: Int
) : (Exception?, List<ApiDownloadEntity>, Float?) -> Unit {
    override fun invoke(error: Exception?, downloads: List<ApiDownloadEntity>, progress: Float?) {
        // The collection answers on the download's thread; the dialogs need the main one.
        GlobalScope.launch(Dispatchers.Main) {
            if (error != null) {
                CourseUnitListActivity.showServerError(activity, ErrorReporter.logLevel(error), ErrorReporter.errorCode(error))
            } else if (downloads.none { it.required }) {
                if (!isFromMenu) CourseUnitListAction(activity, 1)()
            } else {
                BulkDownloadConfirm(downloads, activity)(isFromMenu)
            }
        }
    }
}
