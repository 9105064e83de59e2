/*
 * Traversal visitor for DragTarget nodes. Variant 0 clears the child of every hit node and
 * descends, and skips the subtree of a node that is not hit. Other variants return Unit.
 */
package app.drag

import app.dispatch2.TraversalResult
import app.gesture.DragEventData
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class DragTraversal(arity: Int, @JvmField val variant: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {
    /**
     * The event is not kept; this constructor always selects arity 1 and variant 0.
     */
    constructor(event: DragEventData) : this(1, 0)

    public override fun invoke(p1: Any?): Any? = when (variant) {
        0 -> {
            if ((p1 as DragTarget).node.isHit) {
                p1.child = null
                TraversalResult.ContinueTraversal
            } else {
                TraversalResult.SkipSubtreeAndContinueTraversal
            }
        }

        else -> {
            Unit
        }
    }
}
