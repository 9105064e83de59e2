/*
 * Shared no-argument callbacks selected by a mode number: every mode except 6 returns Unit, so all
 * constants except DEFAULT_VALUE behave the same.
 */
package booktop

/** Shared no-argument callbacks: mode 6 supplies [LibraryViewModel.defaultValue], the others do nothing. */
class UnitLambda(private val mode: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (mode) {
            // Read on each call, so the current value of defaultValue is returned rather than one
            // taken at construction.
            6 -> LibraryViewModel.defaultValue
            else -> Unit
        }
    }

    companion object {
        @JvmField
        val NO_OP = UnitLambda(0)

        @JvmField
        val IGNORE = UnitLambda(1)

        @JvmField
        val SKIP = UnitLambda(2)

        @JvmField
        val DO_NOTHING = UnitLambda(3)

        @JvmField
        val NO_ACTION = UnitLambda(4)

        @JvmField
        val NOTHING = UnitLambda(5)

        @JvmField
        val DEFAULT_VALUE = UnitLambda(6)

        @JvmField
        val EMPTY = UnitLambda(7)

        @JvmField
        val IDLE = UnitLambda(8)
    }
}
