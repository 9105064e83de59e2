/*
 * Handles an error by running the stored MultiActionLambda; the exception is ignored.
 */
package app.quiz2

class ErrorCallback(
    private val retry: MultiActionLambda,
    private val mode: Int
) : (Exception) -> Unit {

    override fun invoke(action: Exception) {
        retry.invoke()
    }
}
