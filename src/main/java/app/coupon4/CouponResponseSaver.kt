/*
 * Saves coupon responses into the local Realm store, either a fetched list or one patched coupon.
 * Each call opens a Realm from the optional store, builds a DBCoupon from each response's coupon
 * code and fields, and writes them with insertOrUpdate inside one transaction. Any throwable is
 * logged and returned as Failure instead of being thrown.
 */
package app.coupon4

import app.data.QuizRealmStore
import jp.co.valnerio.lanbelix.dao.couponDAO
import jp.co.valnerio.lanbelix.model.repository.ResultOfSavedResponseDataToLocalDb
import jp.co.valnerio.lanbelix.entity.set
import jp.co.valnerio.lanbelix.network.response.coupon.GetUserCouponResponse
import jp.co.valnerio.lanbelix.network.response.coupon.PatchUserCouponResponse
import jp.co.valnerio.lanbelix.realm.models.DBCoupon
import timber.log.Timber

class CouponResponseSaver constructor(override val source: QuizRealmStore?) : CouponLocalDataSource {
    override fun saveCoupons(response: List<GetUserCouponResponse>): ResultOfSavedResponseDataToLocalDb {
        try {
            // With no store, nothing is written and the call still reports Success.
            val localDb: QuizRealmStore = source ?: return ResultOfSavedResponseDataToLocalDb.Success
            val db = localDb.openRealm()
            val dao = db.couponDAO()
            try {
                dao.realm.executeTransaction { realm ->
                    realm.insertOrUpdate(response.map { DBCoupon(it.couponCode).apply { set(it) } })
                }
            } finally {
                // Closed in finally so the Realm opened above is released even when the
                // transaction throws.
                db.close()
            }
            return ResultOfSavedResponseDataToLocalDb.Success
        } catch (e: Throwable) {
            // The tag applies only to the next log call on this thread, which is the e(e) below.
            Timber.tag(CouponResponseSaver::class.java.simpleName)
            Timber.e(e)
            return ResultOfSavedResponseDataToLocalDb.Failure(e)
        }
    }
    override fun savePatchedCoupons(response: PatchUserCouponResponse): ResultOfSavedResponseDataToLocalDb {
        try {
            val localDb: QuizRealmStore = source ?: return ResultOfSavedResponseDataToLocalDb.Success
            val db = localDb.openRealm()
            val dao = db.couponDAO()
            dao.realm.executeTransaction { realm ->
                realm.insertOrUpdate(DBCoupon(response.couponCode).apply { set(response) })
            }
            return ResultOfSavedResponseDataToLocalDb.Success
        } catch (e: Throwable) {
            Timber.tag(CouponResponseSaver::class.java.simpleName)
            Timber.e(e)
            return ResultOfSavedResponseDataToLocalDb.Failure(e)
        }
    }
}
