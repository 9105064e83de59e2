/*
 * A no-argument callback whose invoke does nothing for either variant; the companion shares two
 * instances differing only in variant.
 */
package app.quiz3

import kotlin.jvm.internal.Lambda

class UnitCallback(arity: Int, val variant: Int) : Lambda<Unit>(arity), () -> Unit {

    override fun invoke() {
        when (variant) {
            0 -> Unit
            else -> Unit
        }
    }

    companion object {
        @JvmField
        val DEFAULT_CALLBACK = UnitCallback(0, 0)

        @JvmField
        val SECOND_CALLBACK = UnitCallback(0, 1)
    }
}
