/*
 * Passes a quiz purchase step through two stages. Mode 1 rebuilds itself in mode 0 and passes that
 * copy, with callback, to BaseManager.runGuarded. Mode 0 builds a WrappedActionLambda and hands it
 * to the QuizVersionStep. DeepNestedLambda creates it in mode 1, and its two constructors differ
 * only in parameter order, which sets the mode.
 */
package app.quiz2

import kotlin.jvm.internal.Lambda

class NestedLaunchLambda : Lambda<Unit>, Function0<Unit> {

    val mode: Int
    val action: QuizVersionStep
    val ref: QuizPurchaseManager
    val callback: Function1<Any?, Unit>
    val scope: QuizImageStep
    val nested: BookContentsAction

    constructor(
        action: QuizVersionStep,
        ref: QuizPurchaseManager,
        callback: Function1<Any?, Unit>,
        scope: QuizImageStep,
        nested: BookContentsAction
    ) : super(0) {
        mode = 0
        this.action = action
        this.ref = ref
        this.callback = callback
        this.scope = scope
        this.nested = nested
    }

    constructor(
        ref: QuizPurchaseManager,
        callback: Function1<Any?, Unit>,
        action: QuizVersionStep,
        scope: QuizImageStep,
        nested: BookContentsAction
    ) : super(0) {
        mode = 1
        this.ref = ref
        this.callback = callback
        this.action = action
        this.scope = scope
        this.nested = nested
    }

    override fun invoke() {
        when (mode) {
            0 -> {
                // Putting ref first selects WrappedActionLambda's second constructor, so that link
                // starts in mode 1.
                val input = WrappedActionLambda(ref, callback, scope, nested)
                action.invoke(input)
            }
            else -> {
                // The QuizVersionStep-first constructor gives the copy mode 0.
                BaseManager.runGuarded(NestedLaunchLambda(action, ref, callback, scope, nested), callback)
            }
        }

    }
}
