/*
 * Maps an exception to one of three fixed reactions: PRINT_EXCEPTION prints it, EMPTY_HANDLER and
 * EMPTY_RESULT_HANDLER ignore it, and the private constructor limits instances to these.
 */
package app.dratavia

class ExceptionHandler private constructor(private val kind: Int) : Function1<Exception, Unit> {

    override fun invoke(exception: Exception) {

        when (kind) {
            0 -> {}
            1 -> print(exception)
            2 -> {}
        }
    }

    companion object {
        val EMPTY_HANDLER = ExceptionHandler(0)
        val PRINT_EXCEPTION = ExceptionHandler(1)
        val EMPTY_RESULT_HANDLER = ExceptionHandler(2)
    }
}
