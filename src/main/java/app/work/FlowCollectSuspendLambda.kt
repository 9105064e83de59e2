/*
 * A three-argument suspend lambda in which invoke builds a fresh instance holding the press scope
 * and the packed position, then starts it through invokeSuspend. The label field drives
 * resumption. On the first pass, label moves to 1 before ScopeBuilders.runInScope is called, so a
 * resume after suspension only rethrows a failed result. Any other label throws.
 */
package app.work

import common.Results
import concurrency.ScopeBuilders
import geometry.PointerPosition
import gesture.PressScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

// Press handler: while the node is enabled and has an interaction source, runs the press interaction in a child scope.
class FlowCollectSuspendLambda(receiver: ClickableNodeBase, completion: Continuation<Any?>?, variant: Int) : SuspendLambda(3, completion), Function3<PressScope, PointerPosition, Continuation<Any?>?, Any?> {
    @JvmField
    var label = 0
    lateinit var scope: PressScope
    @JvmField
    var position = 0L
    @JvmField
    val variant: Int
    @JvmField
    val receiver: ClickableNodeBase

    init {
        this.variant = variant
        this.receiver = receiver
    }

    override fun invoke(p1: PressScope, p2: PointerPosition, p3: Continuation<Any?>?): Any? {
        val sideEffect: Long = p2.packedValue
        // Any variant other than 0 maps to 1, so the copy's variant is always 0 or 1; the receiver
        // is shared with this instance.
        val lambda = FlowCollectSuspendLambda(receiver, p3, if (variant == 0) 0 else 1)

        lambda.scope = p1
        lambda.position = sideEffect

        return lambda.invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                Results.throwOnFailure(result)
                val pressScope = scope
                val value = position
                val recv = receiver
                if (recv.enabled) {
                    // When interactionSource is null, the call is skipped and Unit is returned
                    // with label already set to 1. A disabled node leaves label at 0.
                    label = 1
                    recv.interactionSource?.let { ScopeBuilders.runInScope(PressInteractionLambda(pressScope, value, it, recv, null), this) }?.let {
                        if (it == suspended) {
                            return suspended
                        }
                    }
                }
            }
            1 -> {
                Results.throwOnFailure(result)
            }
            else -> {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine".toString())
            }
        }
        return Unit
    }
}
