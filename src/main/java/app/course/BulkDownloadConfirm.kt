/*
 * Opens a bulk download confirmation only when the call did not come from the menu, building its
 * text with UnitListCallback kind 2 and routing the confirmed list to kind 1.
 */
package app.course

import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity as UnitEntity
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadPolicy
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseUnitListActivity

internal class BulkDownloadConfirm(private val list: List<UnitEntity>, private val activity: CourseUnitListActivity) : (Boolean) -> Unit {
    override fun invoke(isFromMenu: Boolean) {
        if (!isFromMenu) {
            // The message lambda casts the kind 2 result to String, which holds because that
            // branch returns getString text.
            activity.confirmDownload(
                ApiDownloadPolicy(ApiDownloadPolicy.NoticeMessage.ALWAYS_ASK_BULK_DL, list, { UnitListCallback(activity, 2)(it) as String }, null),
                UnitListCallback(activity, 1),
                ConstantAction.ACTION_FOURTEEN
            )
        }
    }
}
