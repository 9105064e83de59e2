package coupon

/** The coupons stored on the device, under the name the plan and library screens use. */
typealias CouponRepository = app.realm.sync.CouponRepository
