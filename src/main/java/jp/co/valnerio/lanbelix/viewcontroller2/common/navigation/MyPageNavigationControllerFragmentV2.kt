package jp.co.valnerio.lanbelix.viewcontroller2.common.navigation

import app.apitest.MyPageFragment

/** The settings (My Page) tab. */
class MyPageNavigationControllerFragmentV2 : NavigationControllerFragmentV2() {
    override fun rootFragment() = MyPageFragment()
}
