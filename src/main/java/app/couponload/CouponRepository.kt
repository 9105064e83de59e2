package app.couponload

/** The coupons stored on the device, under the name the home tab's coupon loader uses. */
typealias CouponRepository = app.realm.sync.CouponRepository
