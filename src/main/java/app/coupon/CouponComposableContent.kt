package app.coupon

import androidx.lifecycle.V
import animation.AnimatedScope
import app.resources.util.ResourceUtils
import app.toc.support.AppUtils
import coroutines.CoroutineLauncher
import entries.EnumEntriesFactory
import executor.CoroutineUtils
import jp.co.valnerio.lanbelix.ui.toc.coupon.CouponActivity
import runtime.Composer2
import runtime.ComposerHelpers
import v3.BackStackEntry

class CouponComposableContent(@JvmField val receiver: CouponActivity, val action: Int) :
    Function4<Any?, Any?, Any?, Any?, Unit> {
    /**
     * Each action renders one destination. p1 and p2 are only cast, p3 is the composer passed on,
     * and p4 must be a Number.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        when (action) {
            0 -> {
                p1 as AnimatedScope
                p2 as BackStackEntry
                val composer = p3 as Composer2
                (p4 as Number).toInt()
                // Start and end use the same tracing check, so a section is either opened and
                // closed or neither.
                if (ComposerHelpers.isTracing()) {
                    ComposerHelpers.traceStart(
                        "jp.co.valnerio.lanbelix.ui.toc.coupon.CouponActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (CouponActivity.kt:93)"
                    )
                }
                // Action 0 wires accessor 0 (coupon activation) and accessor 1 (initial load) into
                // the entry screen.
                CoroutineUtils.CouponEntryScreen(
                    CouponViewModelAccessor(receiver, 0),
                    CouponViewModelAccessor(receiver, 1),
                    composer,
                    0
                )
                if (ComposerHelpers.isTracing()) {
                    ComposerHelpers.traceEnd()
                }
            }

            1 -> {
                p1 as AnimatedScope
                p2 as BackStackEntry
                val composer = p3 as Composer2
                (p4 as Number).toInt()
                if (ComposerHelpers.isTracing()) {
                    ComposerHelpers.traceStart(
                        "jp.co.valnerio.lanbelix.ui.toc.coupon.CouponActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (CouponActivity.kt:101)"
                    )
                }
                // Accessor 2 starts the initial load.
                val functionAccessor = CouponViewModelAccessor(receiver, 2)
                ResourceUtils.CouponStartRoute(
                    functionAccessor,
                    receiver.viewModel,
                    composer,
                    64
                )
                if (ComposerHelpers.isTracing()) {
                    ComposerHelpers.traceEnd()
                }
            }

            2 -> {
                p1 as AnimatedScope
                p2 as BackStackEntry
                val composer = p3 as Composer2
                (p4 as Number).toInt()
                if (ComposerHelpers.isTracing()) {
                    ComposerHelpers.traceStart(
                        "jp.co.valnerio.lanbelix.ui.toc.coupon.CouponActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (CouponActivity.kt:107)"
                    )
                }
                // Accessor 3 starts the initial load.
                val functionAccessor = CouponViewModelAccessor(receiver, 3)
                AppUtils.CouponInvalidScreenRoute(
                    functionAccessor,
                    receiver.viewModel,
                    composer,
                    64
                )
                if (ComposerHelpers.isTracing()) {
                    ComposerHelpers.traceEnd()
                }
            }

            else -> {
                p1 as AnimatedScope
                p2 as BackStackEntry
                val composer = p3 as Composer2
                (p4 as Number).toInt()
                if (ComposerHelpers.isTracing()) {
                    ComposerHelpers.traceStart(
                        "jp.co.valnerio.lanbelix.ui.toc.coupon.CouponActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (CouponActivity.kt:113)"
                    )
                }
                // The end-coupon coroutine is launched on every invocation of this branch, before
                // the result screen is rendered, so each recomposition of this destination starts
                // it again.
                val vm = receiver.viewModel
                val launcherScope = V.j(vm)
                val runnable = EndCouponLambda(vm, null)
                CoroutineLauncher.launch(launcherScope, vm.couponScope, null, runnable, 2)
                // Accessor 4 reloads state and accessor 5 starts the initial load.
                EnumEntriesFactory.CouponResultRoute(
                    CouponViewModelAccessor(receiver, 4),
                    CouponViewModelAccessor(receiver, 5),
                    composer,
                    0
                )
                // Must follow the content call so the traced section covers the whole screen.
                if (ComposerHelpers.isTracing()) {
                    ComposerHelpers.traceEnd()
                }
            }
        }
    }
}
