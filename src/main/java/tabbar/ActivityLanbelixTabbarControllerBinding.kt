package tabbar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView

/** The views of activity_lanbelix_tabbar_controller. */
class ActivityLanbelixTabbarControllerBinding(
    val root: ConstraintLayout,
    val pager: ViewPager2,
    val bottomNav: BottomNavigationView,
)
