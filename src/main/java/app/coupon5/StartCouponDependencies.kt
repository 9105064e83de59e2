/*
 * Holds the user id loader, POST request and save repository that StartCouponCoroutine uses; there
 * the save repository is cast to CouponResponseSaver.
 */
package app.coupon5

import app.coupon4.SaveResponseToLocalDbRepo
import app.userid.LoadLanbelixUserIdUseCase as LoadBoocoUserIdUseCase
import jp.co.valnerio.lanbelix.network.request.coupon.PostCouponRequest

class StartCouponDependencies(
  val loadLanbelixUserId: LoadBoocoUserIdUseCase,
  val couponStartPostRequest: PostCouponRequest,
  val saveResponseCouponStartFromUserCouponApiToLocalDbRepo: SaveResponseToLocalDbRepo,
)
