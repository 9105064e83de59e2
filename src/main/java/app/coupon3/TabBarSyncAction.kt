/*
 * Zero-argument action whose result depends on caseIndex. Index 0 shows the tab-bar activity's
 * indicator with a fixed message and an empty block, then returns Unit. Any other index just
 * returns the fragment.
 */
package app.coupon3

import app.permission3.withIndicatorState
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2

class TabBarSyncAction(private val fragment: HomeFragment, private val caseIndex: Int) : () -> (Any?) {
    override fun invoke() = when (caseIndex) {
        0 -> {
            (fragment.activity as? LanbelixTabBarViewControllerActivityV2?)?.let {
                it.withIndicatorState("データを同期しています") {}
            }
            Unit
        }

        else -> fragment
    }
}
