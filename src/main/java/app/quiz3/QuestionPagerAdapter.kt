/*
 * Feeds a ViewPager2 from a fixed list of fragments: the page count is the list size, and each
 * position returns the list element at that index.
 */
package app.quiz3

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class QuestionPagerAdapter(
    @JvmField val questions: List<Fragment>,
    fm: FragmentManager, lifecycle: Lifecycle
):
    FragmentStateAdapter(fm, lifecycle) {
    override fun getItemCount(): Int = this.questions.size

    override fun createFragment(position: Int): Fragment =
        questions[position]
}
