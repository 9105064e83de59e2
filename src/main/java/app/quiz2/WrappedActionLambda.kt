package app.quiz2

import app.common.StepLambda
import kotlin.jvm.internal.Lambda

/**
 * Mode 0 hands scope a StepLambda built from ref, callback and action. Mode 1 runs a mode 0 copy
 * through BaseManager.runGuarded, passing callback as the handler.
 */
class WrappedActionLambda : Lambda<Any?>, Function0<Any?> {
    val mode: Int
    val scope: LoadStep
    val ref: QuizController
    val callback: Function1<Any?, Unit>
    val action: StepOptions

    constructor(scope: LoadStep, ref: QuizController, callback: Function1<Any?, Unit>, action: StepOptions) : super(0) {
        mode = 0
        this.scope = scope
        this.ref = ref
        this.callback = callback
        this.action = action
    }

    /**
     * The fields are the same as in the mode 0 constructor; only the parameter order selects mode
     * 1.
     */
    constructor(ref: QuizController, callback: Function1<Any?, Unit>, scope: LoadStep, action: StepOptions) : super(0) {
        mode = 1
        this.ref = ref
        this.callback = callback
        this.scope = scope
        this.action = action
    }

    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                val step = StepLambda(ref, callback, action)
                scope.invoke(step)
            }
            else -> {
                BaseManager.runGuarded(WrappedActionLambda(scope, ref, callback, action), callback)
            }
        }
        return Unit
    }
}
