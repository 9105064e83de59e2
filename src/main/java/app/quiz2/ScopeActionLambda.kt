/*
 * A two-stage callback. Mode 1 rebuilds itself in mode 0 and passes it, with the ErrorHandler, to
 * BaseManager.runGuarded. Mode 0 builds a StepLambda from the controller, the handler and the
 * StepCallback and gives it to the ConfirmStep. NestedActionLambda creates it in mode 1, and the
 * constructor argument order alone sets the mode.
 */
package app.quiz2

import app.common.StepLambda
import kotlin.jvm.internal.Lambda

class ScopeActionLambda : Lambda<Any?>, Function0<Any?> {
    val mode: Int
    val scope: ConfirmStep
    val action: QuizController
    val ref: ErrorHandler
    val listener: StepCallback

    constructor(scope: ConfirmStep, action: QuizController, ref: ErrorHandler, listener: StepCallback) : super(0) {
        mode = 0
        this.scope = scope
        this.action = action
        this.ref = ref
        this.listener = listener
    }

    constructor(action: QuizController, ref: ErrorHandler, scope: ConfirmStep, listener: StepCallback) : super(0) {
        mode = 1
        this.action = action
        this.ref = ref
        this.scope = scope
        this.listener = listener
    }

    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                val step = StepLambda(action, ref, listener, 22)
                scope.invoke(step)
                return Unit
            }
            else -> {
                // The ConfirmStep-first constructor gives the copy mode 0.
                BaseManager.runGuarded(ScopeActionLambda(scope, action, ref, listener), ref)
                return Unit
            }
        }
    }
}
