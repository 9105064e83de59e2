/*
 * Hosts a tabbed ViewPager2 whose tabs are titled listening and reading, and makes system back
 * finish the activity. The back callback is added in onCreateView and removed in onDestroyView, so
 * each view instance has one registration. When the host activity is ReviewActivity, the action
 * bar gets a title and a custom up indicator.
 */
package app.markresult

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.download.ReviewActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import jp.co.valnerio.lanbelix.R
import pager.SectionPagerAdapter
import timber.log.Timber

class MarkSheetHostFragment : Fragment() {
    /**
     * Enabled from creation, the callback finishes the whole activity instead of popping
     * fragments.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            requireActivity().finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val onBackDispatcher = requireActivity().onBackPressedDispatcher
        // The callback is added without a lifecycle owner, so it stays registered until the
        // remove() in onDestroyView.
        onBackDispatcher.addCallback(backCallback)
        return inflater.inflate(R.layout.fragment_mark_sheet_host, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            backCallback.remove()
        } catch (ex: Throwable) {
            Timber.e(ex)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val parentActivity = requireActivity()
        // In other activities the action bar is left untouched.
        if (parentActivity is ReviewActivity) {
            parentActivity.supportActionBar?.setTitle(
                getString(
                    R.string.mark_sheet_host_fragment_title
                )
            )
            parentActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            parentActivity.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_a2)
        }

        val viewPager = view.findViewById<ViewPager2>(R.id.pager)!!
        val tabLayout = view.findViewById<TabLayout>(R.id.tabs)!!

        viewPager.adapter = SectionPagerAdapter(
            childFragmentManager,
            viewLifecycleOwner.lifecycle,
            1,
        )

        // Position 0 is titled listening and 1 reading; any other position gets a placeholder
        // label.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = when (position) {
                0 -> {
                    getString(R.string.mark_sheet_section_title_listening)
                }
                1 -> {
                    getString(R.string.mark_sheet_section_title_reading)
                }
                else -> "???"
            }
        }.attach()
    }
}
