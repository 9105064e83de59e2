/*
 * Casts its argument by index and discards it: Exception for 0, 4 and any other index, Boolean for
 * 1, nothing for 2 and 3.
 */
package app.coupon3

class CouponHandlers(
    private val idx: Int,
) : Function1<Any?, Unit> {
    override fun invoke(arg: Any?) {
        when (idx) {
            0 -> arg as Exception
            1 -> arg as Boolean
            2 -> {}
            3 -> {}
            4 -> arg as Exception
            else -> arg as Exception
        }
    }
}
