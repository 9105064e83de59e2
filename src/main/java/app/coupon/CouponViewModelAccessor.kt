package app.coupon

import androidx.lifecycle.V
import coroutines.CoroutineLauncher
import jp.co.valnerio.lanbelix.ui.toc.coupon.CouponActivity

class CouponViewModelAccessor(@JvmField val receiver: CouponActivity, val action: Int) :
    Function0<Any?> {
    /**
     * Actions 0 to 5 start view-model work and return Unit; 6 and 7 return lifecycle objects, and
     * any other value returns the creation extras.
     */
    override fun invoke(): Any? = when (action) {
        0 -> {
            val viewModelLazy = CouponActivity.initialValue
            val vm = receiver.getViewModel()
            val launcherScope = V.j(vm)
            val runnable = ActivateCouponLambda(vm, null)
            // Actions 0 and 4 make the same launch call and differ only in the lambda: activation
            // here, state reload in 4.
            CoroutineLauncher.launch(launcherScope, vm.couponScope, null, runnable, 2)
            Unit
        }

        // Actions 1, 2, 3 and 5 behave the same, each starting the initial load.
        1 -> {
            val viewModelLazyR = CouponActivity.initialValue
            receiver.getViewModel().launchInitialLoad()
            Unit
        }

        2 -> {
            val viewModelLazyR2 = CouponActivity.initialValue
            receiver.getViewModel().launchInitialLoad()
            Unit
        }

        3 -> {
            val viewModelLazyR3 = CouponActivity.initialValue
            receiver.getViewModel().launchInitialLoad()
            Unit
        }

        4 -> {
            val viewModelLazyR4 = CouponActivity.initialValue
            val vm2 = receiver.getViewModel()
            val launcherScope2 = V.j(vm2)
            val runnable2 = ReloadStateLambda(vm2, null)
            CoroutineLauncher.launch(launcherScope2, vm2.couponScope, null, runnable2, 2)
            Unit
        }

        5 -> {
            val viewModelLazyR5 = CouponActivity.initialValue
            receiver.getViewModel().launchInitialLoad()
            Unit
        }

        // 6, 7 and the fallback supply the factory, store and extras for building the view model.
        6 -> receiver.defaultViewModelProviderFactory
        7 -> receiver.viewModelStore
        else -> receiver.defaultViewModelCreationExtras
    }
}
