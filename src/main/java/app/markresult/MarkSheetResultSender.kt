package app.markresult

import app.book.ApiSuccessResponse
import app.common.AppHelpers
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.quiz2.ObmeVioManager
import app.quiz2.ResultHandler
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetExam

/**
 * Sends one scored exam's result for the current user; the callback hears the outcome (the body
 * R8 left as kind 12 of app.lanbelix.tasks.DispatchLambda).
 */
internal fun ObmeVioManager.sendMarkSheetResult(exam: MarkSheetExam, callback: MarkSheetCallback) {
    val userId = loadLanbelixUserId.invoke()
    val results = arrayListOf(exam.getMarkSheetExamResultServer(userId))
    ApiSuccessResponse(repository, results, ResultHandler({ e: Exception? -> callback(e) }, this)).execute()
}

/** The send could not start: the callback hears a client error, as ResultHandler's error path tells it. */
internal fun ObmeVioManager.onSendFailed(callback: MarkSheetCallback) {
    ResultHandler(this) { e: Exception? -> callback(e) }
        .invoke(Exception(AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.serverAPIOperationClientError)))
}
