/*
 * Ends a coupon for the user. It sends a PATCH built from the user id and coupon code, stores the
 * patched coupon locally on success, then re-downloads all coupons whatever the PATCH result was.
 * Save and download failures are only logged. The caller gets the PATCH result, and exceptions are
 * not caught here.
 */
package app.coupon5

import kotlinx.coroutines.coroutineScope
import jp.co.valnerio.lanbelix.model.repository.ResultOfGetResponseFromUserApi
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromUserCouponApi
import jp.co.valnerio.lanbelix.model.repository.ResultOfSavedResponseDataToLocalDb
import jp.co.valnerio.lanbelix.network.request.coupon.PatchUserCouponRequestBody
import timber.log.Timber

/**
 * ユーザー情報のクーポン利用状態を「終了」に更新するユースケース
 */
class EndCouponCoroutine(
  private val dependencies: EndCouponDependencies,
  private val couponId: String
) {
  suspend operator fun invoke(): ResultOfReceivedResponseFromUserCouponApi {

    // The same user id fills both the appUuid argument and the body's lanbelixUserId.
    val userId = dependencies.loadLanbelixUserId.getLanbelixUserId()
    val requestBody = PatchUserCouponRequestBody(
      couponCode = couponId,
      lanbelixUserId = userId,
    )

    val result = dependencies.couponEndPatchRequest.invoke(
      appUuid = userId,
      couponCode = couponId,
      body = requestBody
    )

    if (result is ResultOfReceivedResponseFromUserCouponApi.Success) {
      val patchedCoupon = result.fetchPatchRequestCoupon()

      val saveResult = dependencies.saveResponseCouponEndFromUserCouponApiToLocalDbRepo.savePatchedCoupons(patchedCoupon)
      if (saveResult is ResultOfSavedResponseDataToLocalDb.Failure) {
        Timber.e(saveResult.throwable)
      }
    }

    // 取得した情報でRealmのクーポン情報を更新
    val downloadResult = coroutineScope { DownloadAllCouponsCoroutine(dependencies.downloadAllCouponsUseCase)() }
    when (downloadResult) {
      is ResultOfGetResponseFromUserApi.Failure -> {
        Timber.e(downloadResult.throwable)
      }
      else -> Unit
    }

    return result
  }
}
