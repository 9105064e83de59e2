package jp.co.valnerio.lanbelix.viewcontroller2.common.navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import jp.co.valnerio.lanbelix.R

/**
 * One tab of the main screen: a stack of screens, its first screen at the bottom. Each screen
 * pushed is one back-stack entry, which the tab bar's back handling pops.
 */
abstract class NavigationControllerFragmentV2 : Fragment() {

    /** The tab's first screen. */
    abstract fun rootFragment(): Fragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentContainerView(inflater.context).apply { id = R.id.container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.fragments.isEmpty()) {
            pushFragment(rootFragment(), null)
        }
    }

    fun pushFragment(fragment: Fragment, tag: String?) {
        childFragmentManager.beginTransaction()
            .add(R.id.container, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    fun push(fragment: Fragment, tag: String?) = pushFragment(fragment, tag)

    fun navigate(fragment: Fragment, tag: String?) = pushFragment(fragment, tag)

    fun navigateTo(fragment: Fragment, tag: String?) = pushFragment(fragment, tag)

    fun addFragment(fragment: Fragment, tag: String?) = pushFragment(fragment, tag)
}
