/*
 * Activates a coupon for the user. It refuses if the current plan is already a subscription or a
 * coupon, then starts the coupon on the backend through StartCouponCoroutine and maps the backend
 * result onto ResultOfActivateCoupon. Last, it checks local history for earlier use of the same
 * coupon. Any throwable along the way is logged under the dependencies' log tag and returned as
 * Failure.
 */
package app.coupon5

import kotlinx.coroutines.coroutineScope
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromUserCouponApi
import jp.co.valnerio.lanbelix.model.usecase.ResultOfActivateCoupon
import timber.log.Timber

/**
 * クーポンをアクティベートするユースケース
 */
class ActivateCouponCoroutine(
  private val dependencies: ActivateCouponDependencies,
  private val couponCode: String,
) {
  suspend operator fun invoke(): ResultOfActivateCoupon {
    return try {
      // 現在購読状態を取得する
      val currentScope = dependencies.repository.getPlan2()

      if (currentScope == SubscriptionType.SUBSCRIPTION) {
        return ResultOfActivateCoupon.FailureAsAlreadySubscribedInUserStatus
      } else if (currentScope == SubscriptionType.COUPON) {
        return ResultOfActivateCoupon.FailureAsAlreadyCouponInUserStatus
      }

      val sendCouponDependencies = dependencies.sendCouponUseCase
      val resultFromBackend = coroutineScope { StartCouponCoroutine(sendCouponDependencies, couponCode)() }
      // Every branch except Success returns, so past this when resultFromBackend is known to be
      // Success; any result type not listed falls to else and counts as invalid.
      when (resultFromBackend) {
        is ResultOfReceivedResponseFromUserCouponApi.Success -> Unit
        is ResultOfReceivedResponseFromUserCouponApi.FailureAsNotFound,
        is ResultOfReceivedResponseFromUserCouponApi.FailureAsInvalidStatus,
        -> return ResultOfActivateCoupon.FailureAsInvalid
        is ResultOfReceivedResponseFromUserCouponApi.FailureAsActivateCountLimit ->
          return ResultOfActivateCoupon.FailureAsActivateCountLimit
        is ResultOfReceivedResponseFromUserCouponApi.FailureAsExpired ->
          return ResultOfActivateCoupon.FailureAsExpired
        else -> return ResultOfActivateCoupon.FailureAsInvalid
      }

      val couponFromBackend = resultFromBackend.fetchPostRequestCoupon()

      // This check runs only after the start request has already succeeded and its coupon has been
      // stored locally.
      val hasUsedSameCouponRepo = dependencies.hasUsedSameCouponPastFromLocalDbRepo
      val hasUsedSameCoupon = hasUsedSameCouponRepo.hasUsedSameCouponPast(couponFromBackend)
      if (hasUsedSameCoupon) {
        return ResultOfActivateCoupon.FailureAsHasUsedSameCouponPast
      }

      return ResultOfActivateCoupon.Success
    } catch (throwable: Throwable) {
      Timber.tag(dependencies.logTag).e(throwable)
      ResultOfActivateCoupon.Failure(throwable)
    }
  }
}
