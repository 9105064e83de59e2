/*
 * Supplies the main screen's ViewPager2 with one fragment per bottom-bar tab. FragmentStateAdapter
 * calls createFragment for a position when that page is needed, and keeps page state through the
 * given fragment manager and lifecycle. firstTab is stored for callers and not read here.
 */
package tabbar

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import jp.co.valnerio.lanbelix.viewcontroller2.common.navigation.HomeNavigationControllerFragmentV2
import jp.co.valnerio.lanbelix.viewcontroller2.common.navigation.LibraryNavigationControllerFragment
import jp.co.valnerio.lanbelix.viewcontroller2.common.navigation.MyPageNavigationControllerFragmentV2
import jp.co.valnerio.lanbelix.viewcontroller2.common.navigation.StudyHistoryNavigationControllerFragment

/** The main screen's four tabs, in the bottom bar's order; firstTab is the one shown first. */
class TabPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle, val firstTab: Int) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount() = 4

    /**
     * Position 3 gives the my page tab, and so would any larger position; the count of 4 keeps the
     * pager from asking for one.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> HomeNavigationControllerFragmentV2()
        1 -> LibraryNavigationControllerFragment()
        2 -> StudyHistoryNavigationControllerFragment()
        else -> MyPageNavigationControllerFragmentV2()
    }
}
