package app.coupon3

class CouponHandlers(
    private val idx: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // The casts only check the argument's type; a wrong type or null throws.
        when (idx) {
            0 -> p1 as Exception
            1 -> p1 as Boolean
            2 -> {}
            3 -> {}
            4 -> p1 as Exception
            else -> p1 as Exception
        }
    }
}
