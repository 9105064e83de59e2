/*
 * Bundles what ActivateCouponCoroutine needs; invoke builds a new coroutine object for each coupon
 * code, and logTag is the simple class name used for Timber.
 */
package app.coupon5

import app.couponhistory.HasUsedSameCouponPastFromLocalDbRepo
import app.quiz2.TrialPolicy

class ActivateCouponDependencies(
  val repository: TrialPolicy,
  val sendCouponUseCase: StartCouponDependencies,
  val hasUsedSameCouponPastFromLocalDbRepo: HasUsedSameCouponPastFromLocalDbRepo,
) {
  val logTag = ActivateCouponDependencies::class.java.simpleName

  suspend operator fun invoke(couponCode: String) = ActivateCouponCoroutine(this, couponCode)()
}
