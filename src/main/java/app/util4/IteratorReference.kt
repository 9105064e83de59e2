/*
 * Wraps ItemSequence.iterator as a one-argument function object described as a reference to that
 * method; invoking it casts the argument to ItemSequence and returns its iterator.
 */
package app.util4

import kotlin.jvm.internal.FunctionReferenceImpl

class IteratorReference(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int)
    : FunctionReferenceImpl(arity, owner, name, signature, flags), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return (p1 as ItemSequence).iterator()
    }

    companion object {
        @JvmField
        val INSTANCE = IteratorReference(1, ItemSequence::class.java, "iterator", "iterator()Ljava/util/Iterator;", 0)
    }
}
