/*
 * Starts a coupon: it posts the user id and coupon code to the backend and, when the response is
 * Success, writes the returned coupon into the local Realm. The network result is always what is
 * returned. The local write runs as a side effect inside also, so its outcome never changes the
 * result, and a failure there is only logged.
 */
package app.coupon5

import app.coupon4.CouponResponseSaver
import jp.co.valnerio.lanbelix.dao.couponDAO
import jp.co.valnerio.lanbelix.entity.set
import jp.co.valnerio.lanbelix.realm.models.DBCoupon
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromUserCouponApi
import jp.co.valnerio.lanbelix.model.repository.ResultOfSavedResponseDataToLocalDb
import jp.co.valnerio.lanbelix.network.request.coupon.PostUserCouponRequestBody
import timber.log.Timber

class StartCouponCoroutine(
  private val dependencies: StartCouponDependencies,
  private val couponId: String,
) {
  suspend operator fun invoke(): ResultOfReceivedResponseFromUserCouponApi {
    val userId = dependencies.loadLanbelixUserId.getLanbelixUserId()
    val userCoupon = PostUserCouponRequestBody(
      appUuid = userId,
      couponCode = couponId,
    )

    return dependencies.couponStartPostRequest.invoke(userCoupon).also { result ->
      when (result) {
        is ResultOfReceivedResponseFromUserCouponApi.Success -> {
          val coupon = result.fetchPostRequestCoupon()

          // Store the started coupon locally; a failure is only logged
          val saver = dependencies.saveResponseCouponStartFromUserCouponApiToLocalDbRepo as CouponResponseSaver
          try {
            val dataSource = saver.source
            // Without a data source nothing is written.
            if (dataSource == null) {
              ResultOfSavedResponseDataToLocalDb.Success
            } else {
              val realm = dataSource.openRealm()
              try {
                val repo = realm.couponDAO()
                // executeTransaction commits the write before the finally block closes the Realm.
                repo.realm.executeTransaction { it.insertOrUpdate(DBCoupon(coupon.couponCode).apply { set(coupon) }) }
              } finally {
                realm.close()
              }
              ResultOfSavedResponseDataToLocalDb.Success
            }
          } catch (throwable: Throwable) {
            Timber.tag(CouponResponseSaver::class.java.simpleName).e(throwable)
            ResultOfSavedResponseDataToLocalDb.Failure(throwable)
          }
        }

        else -> Unit
      }
    }
  }
}
