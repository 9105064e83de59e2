/*
 * Supplies navigation-option blocks that pop the back stack to the "couponGuidance" route. Levels
 * 1 and 3 configure a NavOptionsBuilder and pass the level 0 or level 2 instance as the popUpTo
 * block. Levels 0 and 2 set inclusive, so the guidance route itself is removed too. The four
 * shared instances live in the companion object.
 */
package app.coupon

import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder

class CouponNavAction(val level: Int) :
    Function1<Any?, Unit> {
    /**
     * The argument is cast according to the level, so handing a level the other builder type
     * throws ClassCastException.
     */
    override fun invoke(builder: Any?): Unit = when (level) {
        0 -> {
            val popUpOptions = builder as PopUpToBuilder
            popUpOptions.inclusive = true
            Unit
        }

        2 -> {
            val popUpOptions = builder as PopUpToBuilder
            popUpOptions.inclusive = true
            Unit
        }

        1 -> {
            val navOptions = builder as NavOptionsBuilder
            navOptions.popUpTo(
                "couponGuidance",
                popUpFirst
            )
            Unit
        }

        else -> {
            val navOptions = builder as NavOptionsBuilder
            navOptions.popUpTo(
                "couponGuidance",
                popUpSecond
            )
            Unit
        }
    }

    companion object {
        val popUpFirst: CouponNavAction = CouponNavAction(0)
        val navigateFirst: CouponNavAction = CouponNavAction(1)
        val popUpSecond: CouponNavAction = CouponNavAction(2)
        val navigateSecond: CouponNavAction = CouponNavAction(3)
    }
}
