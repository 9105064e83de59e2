package course

import androidx.viewpager.widget.ViewPager
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseGuidanceActivity

/**
 * The course guidance pager's page listener, as CourseGuidanceActivity adds it. The tabs already
 * follow the pager (setupWithViewPager) and the buttons read the current page when clicked, so a
 * page change needs nothing more.
 */
class GuidancePageChangeListener(val activity: CourseGuidanceActivity) : ViewPager.SimpleOnPageChangeListener()
