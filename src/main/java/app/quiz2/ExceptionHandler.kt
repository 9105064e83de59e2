/*
 * Both entries discard the exception they receive; neither branch does anything.
 */
package app.quiz2

enum class ExceptionHandler: (Exception) -> Unit {
    HANDLE_ERROR,
    IGNORE_ERROR;

    override fun invoke(it: Exception) {
        when (this) {
            HANDLE_ERROR -> {
            }

            IGNORE_ERROR -> {
            }
        }
    }
}
