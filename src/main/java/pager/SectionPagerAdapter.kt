package pager

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.markresult.MarkSheetFragment

/**
 * The pages of a tabbed result screen. Kind 1, the mark-sheet result
 * (MarkSheetHostFragment): two tabs, listening and reading, each the filterable answer list of
 * its section, passed as the "section" argument (the tab's position).
 */
class SectionPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val kind: Int,
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = when (kind) {
        1 -> 2
        else -> throw IllegalArgumentException("Unknown kind: $kind")
    }

    override fun createFragment(position: Int): Fragment = when (kind) {
        1 -> MarkSheetFragment().apply { arguments = Bundle().apply { putInt("section", position) } }
        else -> throw IllegalArgumentException("Unknown kind: $kind")
    }
}
