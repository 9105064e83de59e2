/*
 * Fetches coupons changed since the newest locally stored update time and saves them to the local
 * Realm. The time comes from a DBCoupon query through the optional data source, and the GET
 * request is sent with it. The returned list goes to the save repository, and each outcome becomes
 * a ResultOfGetResponseFromUserApi; thrown errors are logged and returned as Failure.
 */
package app.coupon5

import jp.co.valnerio.lanbelix.dao.couponDAO
import jp.co.valnerio.lanbelix.model.repository.ResultOfGetResponseFromUserApi
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromUserCouponApi
import jp.co.valnerio.lanbelix.model.repository.ResultOfSavedResponseDataToLocalDb
import jp.co.valnerio.lanbelix.realm.models.DBCoupon
import timber.log.Timber

class DownloadAllCouponsCoroutine(
  private val dependencies: DownloadAllCouponsDependencies,
) {
  suspend operator fun invoke(): ResultOfGetResponseFromUserApi {
    try {
      // Stays 0 when there is no data source or no stored coupon, and the request is then sent
      // with 0.
      var longModifiedAt = 0L

      dependencies.loadCouponApiGetRequestQueryToGetModifiedAtRepo.source?.let { dataSource ->
        val realm = dataSource.openRealm()
        // The Realm is closed in finally, so it is released even when a query throws.
        try {
        val repo = realm.couponDAO()

        val maxModifiedAt = repo.realm.where(DBCoupon::class.java).max("updatedAt")?.toLong() ?: 0L
        // A positive newest modified time wins; otherwise the oldest is used if it is non-null,
        // even when it is 0.
        if (0L < maxModifiedAt) {
          longModifiedAt = maxModifiedAt
        } else {
          repo.realm.where(DBCoupon::class.java).min("updatedAt")?.toLong()?.let {
            longModifiedAt = it
          }
        }
        } finally {
          realm.close()
        }
      }

      return when (val resultFromBackend = dependencies.couponGetRequest.invoke(longModifiedAt, 200)) {
        is ResultOfReceivedResponseFromUserCouponApi.Success -> {
          val coupons = resultFromBackend.fetchGetRequestCouponList()
          return when (val result = dependencies.saveResponseFromUserCouponApiToLocalDbRepo.saveCoupons(coupons)) {
            is ResultOfSavedResponseDataToLocalDb.Failure ->
              ResultOfGetResponseFromUserApi.Failure(
                throwable = result.throwable,
              )

            else ->
              ResultOfGetResponseFromUserApi.Success(
                totalCount = coupons.size,
              )
          }
        }

        else -> {
          // Any non-Success result is taken as a Failure; another subtype would throw
          // ClassCastException, which the outer catch turns into Failure.
          val failure = resultFromBackend as ResultOfReceivedResponseFromUserCouponApi.Failure
          ResultOfGetResponseFromUserApi.Failure(
            responseCode = failure.responseCode,
            throwable = failure.throwable,
          )
        }
      }
    } catch (throwable: Throwable) {
      Timber.tag(dependencies.logTag).e(throwable)
      return ResultOfGetResponseFromUserApi.Failure(
        throwable = throwable,
      )
    }
  }
}
