/*
 * Offers three shared one-argument functions chosen by kind: ITERATOR returns an ItemSequence's
 * iterator, IDENTITY returns its argument, and IS_NULL tests for null. Any kind other than 0 or 1
 * acts as the null test.
 */
package app.util4

import kotlin.jvm.internal.Lambda

// kind: 0 = 要素の iterator を返す、1 = 引数をそのまま返す、2 = 引数が null かどうかを返す
class SequenceOperation(arity: Int, val kind:Int)
    : Lambda<Any?>(arity), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> (p1 as ItemSequence).iterator()
            1 -> p1
            else -> p1 == null
        }
    }

    companion object {
        @JvmField
        val ITERATOR = SequenceOperation(1, 0)

        @JvmField
        val IDENTITY = SequenceOperation(1, 1)

        @JvmField
        val IS_NULL = SequenceOperation(1, 2)
    }
}
