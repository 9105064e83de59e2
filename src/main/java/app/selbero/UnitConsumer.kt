/*
 * Callback that ignores its value and returns Unit: variant 0 only casts it to Boolean, variant 3
 * and above only cast it to Exception, and variants 1 and 2 do nothing.
 */
package app.selbero

class UnitConsumer(private val variant: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (variant) {
            0 -> {
                val premium = value as Boolean
            }
            1, 2 -> {}
            else -> {
                val error = value as Exception
            }
        }
    }

    companion object {
        val BOOLEAN_HANDLER = UnitConsumer(0)
        val UNIT_HANDLER_1 = UnitConsumer(1)
        val UNIT_HANDLER_2 = UnitConsumer(2)
        val EXCEPTION_HANDLER = UnitConsumer(3)
    }
}
