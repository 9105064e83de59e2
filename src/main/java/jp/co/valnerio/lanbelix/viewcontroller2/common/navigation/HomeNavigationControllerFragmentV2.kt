/*
 * Gives the home tab's stack its root screen, a fresh HomeFragment.
 */
package jp.co.valnerio.lanbelix.viewcontroller2.common.navigation

import app.coupon3.HomeFragment

/** The home tab. */
class HomeNavigationControllerFragmentV2 : NavigationControllerFragmentV2() {
    override fun rootFragment() = HomeFragment()
}
