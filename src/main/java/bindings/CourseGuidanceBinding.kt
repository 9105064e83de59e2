package bindings

import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import androidx.viewbinding.ViewBinding

/**
 * The views of the course guidance (activity_course_guidance) as CourseGuidanceActivity builds its
 * binding: the next and skip buttons, the page tabs, the root and the pager, with a
 * binding tag.
 */
class CourseGuidanceBinding(
    private val rootView: ConstraintLayout,
    val firstButton: Button,
    val secondButton: Button,
    val tabLayout: TabLayout,
    val layout: ConstraintLayout,
    val viewPager: ViewPager,
    val kind: Int,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
