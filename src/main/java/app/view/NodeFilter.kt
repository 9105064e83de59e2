/*
 * Predicate over Item values, used as a Function1. Variant 0 accepts an item whose holder's
 * element is an ElementWrapper that wraps a Leaf. Any other variant accepts an element that is
 * either an ElementWrapper or a Leaf. A null element is rejected by both variants, and a non-Item
 * argument makes the cast throw.
 */
package app.view

import app.element.ElementWrapper
import app.leaf.Leaf
import app.model.Item
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class NodeFilter(arity: Int, @JvmField val variant: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (variant) {
        0 -> {
            val node = (p1 as Item<*>).holder().element()
            // Checks the wrapper type first, so wrapped() is only called on an ElementWrapper.
            node != null && node is ElementWrapper && node.wrapped() is Leaf
        }
        else -> {
            val node = (p1 as Item<*>).holder().element()
            node != null && (node is ElementWrapper || node is Leaf)
        }
    }

    companion object {
        // Accepts elements that wrap a leaf.
        @JvmField
        val WRAPPED_LEAF_FILTER = NodeFilter(1, 0)

        // Accepts elements that are either a wrapper or a leaf.
        @JvmField
        val WRAPPER_OR_LEAF_FILTER = NodeFilter(1, 1)
    }
}
