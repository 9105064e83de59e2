/*
 * Routes a finished BaseApiTask: a non-null error code becomes a WARNING-level Exception for
 * onError, otherwise onNext runs.
 */
package app.quiz

import app.book.BaseApiTask
import app.common.AppHelpers
import app.permission3.LogLevel2

class ErrorOrNextCallback(
    private val onError: (Exception) -> Unit,
    private val onNext: () -> Unit
) : (BaseApiTask) -> Unit {

    override fun invoke(task: BaseApiTask) {
        when {
            task.errorCode != null -> {
                onError(Exception(AppHelpers.buildResultEntityKey(LogLevel2.WARNING, task.errorCode!!)))
            }
            else -> {
                onNext()
            }
        }
    }
}
