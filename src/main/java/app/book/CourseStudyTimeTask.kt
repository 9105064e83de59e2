/*
 * Sends one course study-time record to the server on an IO coroutine and reports the outcome to
 * the task's listener. The constructor builds the remote client, keeps the record and serializes
 * it to JSON once, so a failed call can be logged with its request body. execute2 checks the
 * cancel flag, marks the task started, then maps the response. A 2xx response finishes the task. A
 * 401 or 403 with canProceed() true refreshes the token and re-enters execute2. Any other failure
 * sets an error code, marks the task finished and then calls onOperationFailed.
 */
package app.book

import app.permission3.LogLevel2 as LogLevel
import app.ui.callbacks.LambdaDispatcher
import app.common.AppHelpers
import app.model.AppConfig
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as Severity
import com.squareup.moshi.internal.Util
import widgets.IconButtonHost
import jp.co.valnerio.lanbelix.domain.entity.CourseStudyTime
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.network.request.CourseUnitsRemote
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class CourseStudyTimeTask(repository: Repository, postMessage: CourseStudyTime, callback: LambdaDispatcher?) : BaseApiTask(repository, null, callback) {
    val remote: CourseUnitsRemote
    val studyTime: CourseStudyTime
    val studyTimeJson: String

    /**
     * Only sets the flag and does not interrupt a call already in flight; the flag is read before
     * starting and again after a non-2xx response.
     */
    override fun cancel() {
        this.cancelled = true
    }

    override fun execute2() {
        // When the task is canceled before it starts, it ends with the canceled code, and neither
        // the remote call nor any listener method runs on this path.
        if (this.cancelled) {
            this.errorCode = ErrorCode.serverAPIOperationCanceled
            this.markFinished()
        } else {
            this.markStarted()
            // A new scope is made on each call and tied to no lifecycle, so the listener callbacks
            // below run on an IO worker thread.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val response = remote.execCourseStudyTime(studyTime)
                    if (response.isSuccessful()) {
                        this@CourseStudyTimeTask.markFinished()
                        if (this@CourseStudyTimeTask.listener != null) {
                            this@CourseStudyTimeTask.listener!!.onOperationFinished(this@CourseStudyTimeTask)
                        }
                    } else {
                        // Every non-2xx response is logged at DEVELOP first, and the generic
                        // failure path logs it again at ERROR.
                        BaseApiTask.logResponseWithLevel(response, LogLevel.DEVELOP)
                        if (this@CourseStudyTimeTask.cancelled) {
                            this@CourseStudyTimeTask.errorCode = ErrorCode.serverAPIOperationCanceled
                            val level = Severity.NOTICE
                            val message = AppHelpers.buildResultEntityKey(level, this@CourseStudyTimeTask.errorCode!!)
                            val error = Exception(message)
                            this@CourseStudyTimeTask.markFinished()
                            if (this@CourseStudyTimeTask.listener != null) {
                                this@CourseStudyTimeTask.listener!!.onOperationFailed(this@CourseStudyTimeTask, error)
                            }
                        } else if (response.code() != 401 && response.code() != 403 || !this@CourseStudyTimeTask.canProceed()) {
                            BaseApiTask.logResponseWithLevel(response, LogLevel.ERROR)
                            this@CourseStudyTimeTask.errorCode = ErrorCode.serverAPIOperationStatusCodeIsNot200
                            val level = Severity.WARNING
                            val message = AppHelpers.buildResultEntityKey(level, this@CourseStudyTimeTask.errorCode!!)
                            val error = Exception(message)
                            this@CourseStudyTimeTask.markFinished()
                            if (this@CourseStudyTimeTask.listener != null) {
                                this@CourseStudyTimeTask.listener!!.onOperationFailed(this@CourseStudyTimeTask, error)
                            }
                        } else {
                            val task = this@CourseStudyTimeTask
                            // The retry re-enters execute2, so the cancel check and markStarted
                            // run again before the second request.
                            task.refreshToken { task.execute2() }
                        }
                    }
                } catch (e: Exception) {
                    // Reached for any exception thrown in the try, such as a network error or a
                    // throwing listener callback, and reported as a client error.
                    Timber.e(e, BaseApiTask.describeFailedRequest(studyTimeJson, AppConfig.getApiBaseUrl() + "course/units/studytime"))
                    this@CourseStudyTimeTask.errorCode = ErrorCode.serverAPIOperationClientError
                    val level = Severity.WARNING
                    val message = AppHelpers.buildResultEntityKey(level, this@CourseStudyTimeTask.errorCode!!)
                    val error = Exception(message)
                    this@CourseStudyTimeTask.markFinished()
                    if (this@CourseStudyTimeTask.listener != null) {
                        this@CourseStudyTimeTask.listener!!.onOperationFailed(this@CourseStudyTimeTask, error)
                    }
                }
            }
        }
    }

    init {
        this.remote = CourseUnitsRemote(repository)
        this.studyTime = postMessage
        // Serialized copy of the request, used when logging a failed call
        // Serialized once, at construction, from postMessage.
        this.studyTimeJson = IconButtonHost.buildMoshi().adapter<CourseStudyTime>(CourseStudyTime::class.java, Util.NO_ANNOTATIONS, null).toJson(postMessage)
    }
}
