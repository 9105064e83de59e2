package repository

import app.data.QuizRealmStore

/** Reads the coupons stored on the device; without a store there are none. */
class CouponLocalRepository(val realmProvider: QuizRealmStore?)
