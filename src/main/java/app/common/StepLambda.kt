package app.common

import app.quiz2.BaseManager
import app.quiz2.BookContentsAction
import app.quiz2.QuizPurchaseManager

/**
 * The last link of the quiz version chain: runs the contents step through BaseManager.runGuarded,
 * so its exception reaches callback.
 */
class StepLambda(
    private val ref: QuizPurchaseManager,
    private val callback: Function1<Any?, Unit>,
    private val action: BookContentsAction
) : () -> Unit {
    override fun invoke() {
        BaseManager.runGuarded(action, callback)
    }
}
