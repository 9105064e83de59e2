/*
 * Wraps a five-value step in a two-stage callback. Mode 1 rebuilds itself in mode 0 and hands that
 * copy to BaseManager.runGuarded together with the ErrorHandler. Mode 0 passes a mode 1
 * ScopeActionLambda to the FlowStep. The constructor's parameter order alone decides the mode, and
 * invoke returns Unit in both modes.
 */
package app.quiz2

import app.flow.FlowStep
import kotlin.jvm.internal.Lambda

class NestedActionLambda : Lambda<Any?>, Function0<Any?> {
    val mode: Int
    val ref: FlowStep
    val action: QuizController
    val scope: ErrorHandler
    val listener: ConfirmStep
    val completion: StepCallback

    constructor(
        ref: FlowStep,
        action: QuizController,
        scope: ErrorHandler,
        listener: ConfirmStep,
        completion: StepCallback
    ) : super(0) {
        mode = 0
        this.ref = ref
        this.action = action
        this.scope = scope
        this.listener = listener
        this.completion = completion
    }

    constructor(
        action: QuizController,
        scope: ErrorHandler,
        ref: FlowStep,
        listener: ConfirmStep,
        completion: StepCallback
    ) : super(0) {
        mode = 1
        this.action = action
        this.scope = scope
        this.ref = ref
        this.listener = listener
        this.completion = completion
    }

    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                // This argument order matches ScopeActionLambda's second constructor, so it gets
                // mode 1.
                val next = ScopeActionLambda(action, scope, listener, completion)
                ref.invoke(next)
                return Unit
            }
            else -> {
                // The FlowStep-first constructor gives the copy mode 0.
                BaseManager.runGuarded(NestedActionLambda(ref, action, scope, listener, completion), scope)
                return Unit
            }
        }
    }
}
