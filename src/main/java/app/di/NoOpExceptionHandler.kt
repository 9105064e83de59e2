/*
 * An exception handler function object whose invoke ignores the exception.
 */
package app.di

/**
 * 何もしないExceptionHandler。
 */
object NoOpExceptionHandler : (Exception) -> Unit {
    override fun invoke(exception: Exception) {

    }

}
