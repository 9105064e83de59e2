/*
 * Holds six values and, when invoked, runs one of two steps chosen by mode. Mode 1 rebuilds itself
 * in mode 0 and hands that copy to BaseManager.runGuarded together with callback. Mode 0 packs its
 * values into a NestedLaunchLambda and passes it to scope. The two constructors take the same
 * types in different orders, and that order alone sets mode, so reordering a call site silently
 * changes the behaviour.
 */
package app.quiz2

import kotlin.jvm.internal.Lambda

class DeepNestedLambda : Lambda<Unit>, Function0<Unit> {

    val mode: Int
    val scope: QuizImageStep
    val ref: QuizPurchaseManager
    val callback: Function1<Any?, Unit>
    val action: QuizVersionStep
    val action2: QuizImageStep
    val nested: BookContentsAction

    /**
     * Selected when the QuizImageStep comes first; this gives mode 0.
     */
    constructor(
        scope: QuizImageStep,
        ref: QuizPurchaseManager,
        callback: Function1<Any?, Unit>,
        action: QuizVersionStep,
        action2: QuizImageStep,
        nested: BookContentsAction
    ) : super(0) {
        mode = 0
        this.scope = scope
        this.ref = ref
        this.callback = callback
        this.action = action
        this.action2 = action2
        this.nested = nested
    }

    /**
     * Selected when the QuizPurchaseManager comes first; this gives mode 1.
     */
    constructor(
        ref: QuizPurchaseManager,
        callback: Function1<Any?, Unit>,
        scope: QuizImageStep,
        action: QuizVersionStep,
        action2: QuizImageStep,
        nested: BookContentsAction
    ) : super(0) {
        mode = 1
        this.ref = ref
        this.callback = callback
        this.scope = scope
        this.action = action
        this.action2 = action2
        this.nested = nested
    }

    override fun invoke() {
        when (mode) {
            0 -> {
                // action2 becomes the inner QuizImageStep, and this argument order selects
                // NestedLaunchLambda's mode 1.
                val input = NestedLaunchLambda(ref, callback, action, action2, nested)
                scope.invoke(input)
            }
            else -> {
                // Calls the first constructor, so the copy runs in mode 0. Every mode other than 0
                // ends up here.
                BaseManager.runGuarded(DeepNestedLambda(scope, ref, callback, action, action2, nested), callback)
            }
        }

    }
}
