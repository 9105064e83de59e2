/*
 * Coroutine body that fetches library quiz usage for the task's SKU id and date, stores the
 * decoded list in task.results and reports to the task's listener. Decode failures, cancellations,
 * non-2xx responses and thrown exceptions each set an error code and go through notifyFailure. A
 * 401 or 403 with canProceed() true refreshes the token and retries through SwitchAction index 0,
 * which relaunches this function.
 */
package app.book

import app.permission3.LogLevel2 as LogLevel
import app.book.LibraryUsageFetchTask.Companion.notifyFailure
import app.common.AppHelpers
import app.model.AppConfig
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as Severity
import jp.co.valnerio.lanbelix.domain.entity.LibraryQuizUsageEntity as LibraryQuizUsage
import timber.log.Timber

internal suspend fun libraryQuizCoroutine(task: LibraryUsageFetchTask) {
  try {
    val response = task.remote.execGetLibraryQuiz(task.alcSkuId, task.date)
    if (response.isSuccessful) {
      try {
        val body = response.body()
        // A null body throws at !! and is reported as a JSON decode error; the cast checks only
        // that the body is a List, not its element type.
        task.results = body!! as List<LibraryQuizUsage?>
      } catch (e: Exception) {
        Timber.e(e)
        task.errorCode = ErrorCode.serverAPIOperationJsonDecodeError
        val level = Severity.WARNING
        val message = AppHelpers.buildResultEntityKey(level, task.errorCode!!)
        notifyFailure(task, Exception(message))
        return
      }
      // Reached only when decoding succeeded, because the catch above returns.
      task.markFinished()
      task.listener?.onOperationFinished(task)
    } else {
      BaseApiTask.logResponseWithLevel(response, LogLevel.DEVELOP)
      if (task.cancelled) {
        task.errorCode = ErrorCode.serverAPIOperationCanceled
        val level = Severity.NOTICE
        val message = AppHelpers.buildResultEntityKey(level, task.errorCode!!)
        notifyFailure(task, Exception(message))
      } else if ((response.code() == 401 || response.code() == 403) && task.canProceed()) {
        task.refreshToken(SwitchAction(task, 0))
      } else {
        BaseApiTask.logResponseWithLevel(response, LogLevel.ERROR)
        task.errorCode = ErrorCode.serverAPIOperationStatusCodeIsNot200
        val level = Severity.WARNING
        val message = AppHelpers.buildResultEntityKey(level, task.errorCode!!)
        notifyFailure(task, Exception(message))
      }
    }
  } catch (e: Exception) {
    Timber.e(
        e,
        BaseApiTask.describeFailedRequest(
            task.usages,
            AppConfig.getApiBaseUrl() + "library/quizusage"
        )
    )
    task.errorCode = ErrorCode.serverAPIOperationClientError
    val level = Severity.WARNING
    val message = AppHelpers.buildResultEntityKey(level, task.errorCode!!)
    notifyFailure(task, Exception(message))
  }
}
