package app.quiz2

import kotlin.jvm.internal.Lambda

/**
 * Mode 0 passes action a mode 1 WrappedActionLambda, so the inner step also goes through
 * runGuarded. Mode 1 runs a mode 0 copy through runGuarded with callback.
 */
class NestedLaunchLambda : Lambda<Any?>, Function0<Any?> {

    val mode: Int
    val action: CheckStep
    val ref: QuizController
    val callback: Function1<Any?, Unit>
    val scope: LoadStep
    val nested: StepOptions

    constructor(
        action: CheckStep,
        ref: QuizController,
        callback: Function1<Any?, Unit>,
        scope: LoadStep,
        nested: StepOptions
    ) : super(0) {
        mode = 0
        this.action = action
        this.ref = ref
        this.callback = callback
        this.scope = scope
        this.nested = nested
    }

    constructor(
        ref: QuizController,
        callback: Function1<Any?, Unit>,
        action: CheckStep,
        scope: LoadStep,
        nested: StepOptions
    ) : super(0) {
        mode = 1
        this.ref = ref
        this.callback = callback
        this.action = action
        this.scope = scope
        this.nested = nested
    }

    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                // This argument order picks WrappedActionLambda's mode 1 constructor.
                val input = WrappedActionLambda(ref, callback, scope, nested)
                action.invoke(input)
            }
            else -> {
                BaseManager.runGuarded(NestedLaunchLambda(action, ref, callback, scope, nested), callback)
            }
        }
        return Unit
    }
}
