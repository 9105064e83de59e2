/*
 * Holds the GET request, save repository and modified-time source used by
 * DownloadAllCouponsCoroutine, plus the simple class name it logs under.
 */
package app.coupon5

import app.coupon4.QueryModifiedAtRepo
import app.coupon4.SaveResponseToLocalDbRepo
import jp.co.valnerio.lanbelix.network.request.coupon.GetCouponRequest

class DownloadAllCouponsDependencies(
  val couponGetRequest: GetCouponRequest,
  val saveResponseFromUserCouponApiToLocalDbRepo: SaveResponseToLocalDbRepo,
  val loadCouponApiGetRequestQueryToGetModifiedAtRepo: QueryModifiedAtRepo,
) {
  val logTag = DownloadAllCouponsDependencies::class.java.simpleName
}
