/*
 * Handles clicks on the guidance screen, chosen by id. Id 0 leaves at once. Any other id moves the
 * pager forward one page, and on the last page it leaves the same way. Leaving marks
 * GuidePage.selbeRoPage as shown, with failures going to GuidanceErrorHandler. It then starts
 * SelbeRoActivity with the activity's htmlUrl, selected SKU id and unit, and finishes the guidance
 * activity.
 */
package app.course

import android.content.Intent
import android.view.View
import app.quiz2.EventTypeInfo as GuidePage
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseGuidanceActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.SelbeRoActivity

class GuidanceClickListener(
    private val activity: CourseGuidanceActivity,
    private val id: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (id) {
            0 -> {
                // The two exit paths differ only in the GuidanceErrorHandler id they pass.
                activity.appDel.guidanceService().markShown(listOf(GuidePage.selbeRoPage), GuidanceErrorHandler(activity, 1))
                val intent = Intent(activity, SelbeRoActivity::class.java)
                intent.putExtra("htmlUrl", activity.htmlUrl)
                intent.putExtra("selectedAlcSkuId", activity.selectedSkuId)
                intent.putExtra("selectedUnit", activity.unitInfo)
                activity.startActivity(intent)
                activity.finish()
            }
            else -> {
                val currentItem = activity.binding.viewPager.currentItem
                // Indexes 0 to 2 advance the pager. Index 3, which is the fourth and last of
                // GuidancePagerAdapter's images, takes the exit path.
                if (currentItem < 3) {
                    activity.binding.viewPager.currentItem = currentItem + 1
                } else {
                    activity.appDel.guidanceService().markShown(listOf(GuidePage.selbeRoPage), GuidanceErrorHandler(activity, 0))
                    val intent = Intent(activity, SelbeRoActivity::class.java)
                    intent.putExtra("htmlUrl", activity.htmlUrl)
                    intent.putExtra("selectedAlcSkuId", activity.selectedSkuId)
                    intent.putExtra("selectedUnit", activity.unitInfo)
                    activity.startActivity(intent)
                    activity.finish()
                }
            }
        }

    }
}
