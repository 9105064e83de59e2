/*
 * Collects the user id loader, PATCH request, download dependencies and save repository for
 * EndCouponCoroutine; invoke runs a new EndCouponCoroutine for the given code.
 */
package app.coupon5

import app.coupon4.SaveResponseToLocalDbRepo
import app.userid.LoadLanbelixUserIdUseCase as LoadBoocoUserIdUseCase
import jp.co.valnerio.lanbelix.network.request.coupon.PatchCouponRequest

class EndCouponDependencies(
  val loadLanbelixUserId: LoadBoocoUserIdUseCase,
  val couponEndPatchRequest: PatchCouponRequest,
  val downloadAllCouponsUseCase: DownloadAllCouponsDependencies,
  val saveResponseCouponEndFromUserCouponApiToLocalDbRepo: SaveResponseToLocalDbRepo,
) {
  suspend operator fun invoke(couponCode: String) = EndCouponCoroutine(this, couponCode)()
}
