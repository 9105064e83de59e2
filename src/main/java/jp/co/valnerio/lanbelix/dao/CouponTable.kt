package jp.co.valnerio.lanbelix.dao

import app.realm.sync.CouponRepository
import app.realm.sync.RealmResource

/**
 * The coupon table of a store opened by QuizRealmStore.openRealm() (RealmDAOKt's couponDAO takes the
 * RealmHelper that openRealm() no longer returns); the coupon use cases read its realm.
 */
fun RealmResource.couponDAO(): CouponRepository = CouponRepository(realm) { _: Any?, _: Any?, _: Any? -> null }
