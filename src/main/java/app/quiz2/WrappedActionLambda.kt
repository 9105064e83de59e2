/*
 * A link created by NestedLaunchLambda. Mode 1 rebuilds itself in mode 0 and passes that copy,
 * with callback, to BaseManager.runGuarded. Mode 0 builds a StepLambda from the purchase manager,
 * callback and BookContentsAction and gives it to the QuizImageStep. The order of constructor
 * arguments alone sets the mode.
 */
package app.quiz2

import app.common.StepLambda
import kotlin.jvm.internal.Lambda

class WrappedActionLambda : Lambda<Unit>, Function0<Unit> {
    val mode: Int
    val scope: QuizImageStep
    val ref: QuizPurchaseManager
    val callback: Function1<Any?, Unit>
    val action: BookContentsAction

    constructor(scope: QuizImageStep, ref: QuizPurchaseManager, callback: Function1<Any?, Unit>, action: BookContentsAction) : super(0) {
        mode = 0
        this.scope = scope
        this.ref = ref
        this.callback = callback
        this.action = action
    }

    constructor(ref: QuizPurchaseManager, callback: Function1<Any?, Unit>, scope: QuizImageStep, action: BookContentsAction) : super(0) {
        mode = 1
        this.ref = ref
        this.callback = callback
        this.scope = scope
        this.action = action
    }

    override fun invoke() {
        when (mode) {
            0 -> {
                val step = StepLambda(ref, callback, action)
                scope.invoke(step)
            }
            else -> {
                // The QuizImageStep-first constructor gives the copy mode 0.
                BaseManager.runGuarded(WrappedActionLambda(scope, ref, callback, action), callback)
            }
        }

    }
}
