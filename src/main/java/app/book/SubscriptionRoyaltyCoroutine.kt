/*
 * Coroutine body that posts the task's ids to the subscription royalty endpoint and reports to the
 * listener. A 2xx response finishes the task without reading the body. Any other status, whatever
 * its code, and any thrown exception each set an error code, mark the task finished and then call
 * onOperationFailed.
 */
package app.book

import app.permission3.LogLevel2 as LogLevel
import app.common.AppHelpers
import app.model.AppConfig
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as Severity
import timber.log.Timber

internal suspend fun subscriptionRoyaltyCoroutine(task: SubscriptionRoyaltyTask) {
  try {
    val response = task.remote.execSubscriptionRoyalty(task.ids)
    if (response.isSuccessful) {
      task.markFinished()
      task.listener?.onOperationFinished(task)
    } else {
      BaseApiTask.logResponseWithLevel(response, LogLevel.ERROR)
      task.errorCode = ErrorCode.serverAPIOperationStatusCodeIsNot200
      val level = Severity.WARNING
      val message = AppHelpers.buildResultEntityKey(level, task.errorCode!!)
      val x = Exception(message)
      task.markFinished()
      if (task.listener != null) {
        task.listener!!.onOperationFailed(task, x)
      }
    }
  } catch (e: Exception) {
    // The log names the endpoint and the ids that were sent.
    Timber.e(
        e,
        BaseApiTask.describeFailedRequestWithBody(
            AppConfig.getApiBaseUrl() + "subscription-royalty",
            task.ids,
        ),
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
