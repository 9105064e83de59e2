/*
 * Coroutine body that sends the task's subscription status request and, when task.parseBody is
 * true, stores the decoded SubscriptionStatusEntity in task.status. Each outcome marks the task
 * finished before the listener call. A non-2xx status or a decode failure returns early after
 * onOperationFailed, and a thrown exception is logged with the request and reported as a client
 * error. Only the success path calls onOperationFinished.
 */
package app.book

import app.permission3.LogLevel2 as LogLevel
import app.common.AppHelpers
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as Severity
import jp.co.valnerio.lanbelix.domain.entity.SubscriptionStatusEntity
import timber.log.Timber

internal suspend fun subscriptionStatusCoroutine(task: SubscriptionStatusTask) {
  try {
    val response = task.remote.execSubscriptionStatus(task.request)
    if (!response.isSuccessful) {
      BaseApiTask.logResponseWithLevel(response, LogLevel.ERROR)
      task.errorCode = ErrorCode.serverAPIOperationStatusCodeIsNot200
      val level = Severity.WARNING
      val message = AppHelpers.buildResultEntityKey(level, task.errorCode!!)
      val x = Exception(message)
      task.markFinished()
      if (task.listener != null) {
        task.listener!!.onOperationFailed(task, x)
      }
      return
    }
    try {
      // With parseBody false, the body is never read and task.status keeps its previous value.
      if (task.parseBody) {
        val body = response.body()
        // A null body throws at !! and, like a body of another type, is reported as a JSON decode
        // error.
        task.status = body!! as SubscriptionStatusEntity
      }
    } catch (e2: Exception) {
      Timber.e(e2)
      task.errorCode = ErrorCode.serverAPIOperationJsonDecodeError
      val level = Severity.WARNING
      val message = AppHelpers.buildResultEntityKey(level, task.errorCode!!)
      val x = Exception(message)
      task.markFinished()
      if (task.listener != null) {
        task.listener!!.onOperationFailed(task, x)
      }
      return
    }
    task.markFinished()
    task.listener?.onOperationFinished(task)
  } catch (e: Exception) {
    Timber.e(
        e,
        BaseApiTask.describeFailedRequest(
            task.request,
            AppHelpers.getApiBaseUrl() + "/subscription/check"
        )
    )
    task.errorCode = ErrorCode.serverAPIOperationClientError
    val level = Severity.WARNING
    val message = AppHelpers.buildResultEntityKey(level, task.errorCode!!)
    val x = Exception(message)
    task.markFinished()
    if (task.listener != null) {
      task.listener!!.onOperationFailed(task, x)
    }
  }
}
