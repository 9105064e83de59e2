package app.coupon

import androidx.compose.runtime.Composable
import jp.co.valnerio.lanbelix.ui.toc.coupon.CouponActivity

class CouponComposableContent(@JvmField val receiver: CouponActivity, val action: Int) {
    /**
     * Each action renders one destination: 0 the guidance, 1 the start, 2 the invalid screen, any
     * other the end of the coupon.
     */
    @Composable
    fun Content() {
        when (action) {
            0 -> {
                // Action 0 wires accessor 0 (coupon activation) and accessor 1 (initial load) into
                // the entry screen.
                CouponEntryScreen(
                    CouponViewModelAccessor(receiver, 0),
                    CouponViewModelAccessor(receiver, 1),
                )
            }

            1 -> {
                // Accessor 2 starts the initial load.
                val functionAccessor = CouponViewModelAccessor(receiver, 2)
                CouponStartRoute(
                    functionAccessor,
                    receiver.viewModel,
                )
            }

            2 -> {
                // Accessor 3 starts the initial load.
                val functionAccessor = CouponViewModelAccessor(receiver, 3)
                CouponInvalidScreenRoute(
                    functionAccessor,
                    receiver.viewModel,
                )
            }

            else -> {
                // The end-coupon coroutine is launched on every composition of this branch, before
                // the result screen is rendered, so each recomposition of this destination starts
                // it again.
                receiver.viewModel.endCoupon()
                // Accessor 4 reloads state and accessor 5 starts the initial load.
                CouponResultRoute(
                    CouponViewModelAccessor(receiver, 4),
                    CouponViewModelAccessor(receiver, 5),
                )
            }
        }
    }
}
