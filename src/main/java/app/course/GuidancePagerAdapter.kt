/*
 * Supplies the guidance pager with four fixed images, one ImageView page per drawable, inflated
 * from the guidance page layout. Each page view is also its own page key. That is why
 * isViewFromObject compares by identity and destroyItem removes that same view from the container.
 */
package app.course

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseGuidanceActivity

class GuidancePagerAdapter(activity: CourseGuidanceActivity) : PagerAdapter() {
    val resourceIds: IntArray = intArrayOf(
        R.drawable.guide_img01,
        R.drawable.guide_img02,
        R.drawable.guide_img03,
        R.drawable.guide_img04
    )
    /**
     * The inflater is fetched once from the activity and reused for every page.
     */
    val inflater: LayoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    override fun getCount(): Int = resourceIds.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    // Each page is one image of resourceIds, added to the pager and handed back as the page object.
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // attachToRoot is false because the view is added to the container just below. With true,
        // inflate would return the container, and the ImageView cast would fail.
        val page = inflater.inflate(R.layout.course_guidance_page, container, false) as ImageView
        page.setImageResource(resourceIds[position])
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
