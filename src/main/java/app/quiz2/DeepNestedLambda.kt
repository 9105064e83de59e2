package app.quiz2

import kotlin.jvm.internal.Lambda

/**
 * Outermost link of the chain. Mode 0 gives scope a mode 1 NestedLaunchLambda, which in turn wraps
 * action and action2 the same way. Mode 1 runs a mode 0 copy through runGuarded.
 */
class DeepNestedLambda : Lambda<Any?>, Function0<Any?> {

    val mode: Int
    val scope: LoadStep
    val ref: QuizController
    val callback: Function1<Any?, Unit>
    val action: CheckStep
    val action2: LoadStep
    val nested: StepOptions

    constructor(
        scope: LoadStep,
        ref: QuizController,
        callback: Function1<Any?, Unit>,
        action: CheckStep,
        action2: LoadStep,
        nested: StepOptions
    ) : super(0) {
        mode = 0
        this.scope = scope
        this.ref = ref
        this.callback = callback
        this.action = action
        this.action2 = action2
        this.nested = nested
    }

    constructor(
        ref: QuizController,
        callback: Function1<Any?, Unit>,
        scope: LoadStep,
        action: CheckStep,
        action2: LoadStep,
        nested: StepOptions
    ) : super(0) {
        mode = 1
        this.ref = ref
        this.callback = callback
        this.scope = scope
        this.action = action
        this.action2 = action2
        this.nested = nested
    }

    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                // action2 becomes the inner LoadStep, and this argument order selects
                // NestedLaunchLambda's mode 1.
                val input = NestedLaunchLambda(ref, callback, action, action2, nested)
                scope.invoke(input)
            }
            else -> {
                BaseManager.runGuarded(DeepNestedLambda(scope, ref, callback, action, action2, nested), callback)
            }
        }
        return Unit
    }
}
