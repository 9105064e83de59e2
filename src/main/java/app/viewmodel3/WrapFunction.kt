/*
 * Offers two shared one-argument functions: wrapMap wraps a mutable map in a ViewDataBinding, and
 * identity returns its input unchanged.
 */
package app.viewmodel3

import functions.Function1
import kotlin.jvm.internal.Lambda

class WrapFunction(
    arity: Int,
    @JvmField val kind: Int
) : Lambda<Any?>(arity), Function1<Any?, Any?> {

    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                // Input that is not a mutable map, null included, fails this cast because the
                // target type is non-null.
                val data = input as MutableMap<Any?, Any?>
                return ViewDataBinding(data)
            }

            else -> return input
        }
    }

    companion object {
        @JvmField
        val wrapMap = WrapFunction(
            1,
            0
        )
        @JvmField
        val identity = WrapFunction(
            1,
            1
        )
    }
}
