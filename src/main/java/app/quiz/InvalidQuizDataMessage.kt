/*
 * Builds the result-entity key for invalid quiz data from the DANGER log level and the
 * bookQuizInvalidQuizData error code.
 */
package app.quiz

import app.common.AppHelpers
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as LogLevel

internal object InvalidQuizDataMessage: (() -> String) {
    override fun invoke(): String {
        return AppHelpers.buildResultEntityKey(
            LogLevel.DANGER,
            ErrorCode.bookQuizInvalidQuizData)
    }
}
