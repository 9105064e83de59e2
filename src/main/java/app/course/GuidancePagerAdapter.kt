package app.course

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.viewpager.widget.PagerAdapter
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseGuidanceActivity

class GuidancePagerAdapter(activity: CourseGuidanceActivity) : PagerAdapter() {
    /**
     * Four images give four pages, matching the click listener's last-page index 3.
     */
    val resourceIds: IntArray = intArrayOf(
        R.drawable.guide_img01,
        R.drawable.guide_img02,
        R.drawable.guide_img03,
        R.drawable.guide_img04
    )
    val inflater: LayoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int = resourceIds.size

    /**
     * Identity comparison means the page object must be the page's View itself.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj
}
