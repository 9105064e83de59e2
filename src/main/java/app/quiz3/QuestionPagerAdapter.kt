package app.quiz3

import androidx.fragment.app.Fragment as I_2
import androidx.fragment.app.FragmentManager as m0_2
import androidx.lifecycle.Lifecycle as n_2
import androidx.viewpager2.adapter.FragmentStateAdapter as PagerFragmentAdapter

class QuestionPagerAdapter(
    @JvmField val questions: List<I_2>,
    fm: m0_2, lifecycle: n_2
):
    PagerFragmentAdapter(fm, lifecycle) {
    /**
     * One page per supplied fragment, returned as the same instance for each position.
     */
    override fun getItemCount(): Int = this.questions.size

    override fun createFragment(position: Int): I_2 =
        questions[position]
}
