/*
 * A no-argument action whose mode decides what it does. Mode 1 builds a mode-0 copy with callbackI
 * and callbackJ swapped, and runs it through SafeRunner.runSafely with the original callbackI as
 * the error handler. Any other mode wraps manager, callbackJ and callbackK in a DispatchLambda and
 * passes it to callbackI.
 */
package app.quiz2

import app.lanbelix.actions.DispatchLambda

class QuizLoadAction2(
    val manager: BookUsageManager,
    val callbackI: (Any?) -> Unit,
    val callbackJ: (Any?) -> Unit,
    val callbackK: () -> Unit,
    private val mode: Int
) : () -> Unit {

    /**
     * Always builds mode 0. Its first two parameters come in the opposite order from the primary
     * constructor.
     */
    constructor(
        callbackI: (Any?) -> Unit,
        manager: BookUsageManager,
        callbackJ: (Any?) -> Unit,
        callbackK: () -> Unit
    ) :
            this(manager, callbackI, callbackJ, callbackK, 0)

    override fun invoke() {
        when (this.mode) {
            1 -> {
                SafeRunner.runSafely(
                    QuizLoadAction2(this.callbackJ, this.manager, this.callbackI, this.callbackK),
                    this.callbackI
                )
            }
            else -> {
                val dispatch = DispatchLambda(this.manager, this.callbackJ, this.callbackK)
                this.callbackI(dispatch)
            }
        }
    }

}
