/*
 * Supplies values on demand: newLinkedMap produces a new ViewDataBinding around a new empty
 * LinkedHashMap on every call, and nullSupplier always returns null.
 */
package app.viewmodel3

import functions.Function0
import kotlin.jvm.internal.Lambda

class SupplierFunction(
    arity: Int,
    @JvmField val kind: Int
) : Lambda<Any?>(arity), Function0<Any?> {

    override fun invoke(): Any? {
        when (kind) {
            0 -> return ViewDataBinding(LinkedHashMap<Any?, Any?>())

            else -> return null
        }
    }

    companion object {
        @JvmField
        val newLinkedMap = SupplierFunction(
            0,
            0
        )
        @JvmField
        val nullSupplier = SupplierFunction(
            0,
            1
        )
    }
}
