/*
 * Maps an action number to a no-argument callback on the coupon activity. Actions 1, 2, 3 and 5
 * each launch the view model's initial load and then report a null dialog result to the activity.
 */
package app.coupon

import jp.co.valnerio.lanbelix.ui.toc.coupon.CouponActivity

class CouponViewModelAccessor(@JvmField val receiver: CouponActivity, val action: Int) :
    Function0<Any?> {
    override fun invoke(): Any? = when (action) {
        0 -> {
            // Actions 0 and 4 start view-model work: activation here, confirming the result in 4.
            receiver.viewModel.activateCoupon()
            Unit
        }

        1 -> {
            receiver.viewModel.launchInitialLoad()
            receiver.onDialogResult(null)
            Unit
        }

        2 -> {
            receiver.viewModel.launchInitialLoad()
            receiver.onDialogResult(null)
            Unit
        }

        3 -> {
            receiver.viewModel.launchInitialLoad()
            receiver.onDialogResult(null)
            Unit
        }

        4 -> {
            receiver.viewModel.onConfirm()
            Unit
        }

        5 -> {
            receiver.viewModel.launchInitialLoad()
            receiver.onDialogResult(null)
            Unit
        }

        // Actions 6 and up return values instead of Unit: the activity's view-model factory, its
        // store and its creation extras. Any number above 7 yields the creation extras.
        6 -> receiver.defaultViewModelProviderFactory
        7 -> receiver.viewModelStore
        else -> receiver.defaultViewModelCreationExtras
    }
}
