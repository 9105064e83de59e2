/*
 * Posts a course result to the server on an IO coroutine, keeps any rank-mission result the server
 * returns and reports to the listener. The constructor adapts the caller's untyped callback to the
 * base class's task callback and stores the server form of the result. execute2 follows the start,
 * cancel and token-refresh flow. Every failure path sets errorCode and goes through fail, which
 * marks the task finished before calling onOperationFailed.
 */
package app.book

import app.permission3.LogLevel2 as LogLevel
import app.common.AppHelpers
import app.model.AppConfig
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as Severity
import jp.co.valnerio.lanbelix.domain.entity.CourseRankMissionResultEntity
import jp.co.valnerio.lanbelix.domain.entity.CourseResult
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.network.request.CourseUnitsRemote
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The wrapper calls the given function with the task and drops its return value, so the base class
 * gets a callback returning Unit; a null callback stays null.
 */
class SendCourseResultTask(repository: Repository, postMessage: CourseResult, callback: ((Any?) -> Any?)?) : BaseApiTask(repository, null, callback?.let { c -> { task: BaseApiTask -> c(task); Unit } }) {
    val remote: CourseUnitsRemote
    val courseResult: CourseResult
    // Set only after a 2xx response, and null when that response has a null body.
    var rankMissionResult: CourseRankMissionResultEntity? = null

    override fun cancel() {
        this.cancelled = true
    }

    override fun execute2() {
        // When the task is canceled before it starts, no request is sent and no listener method is
        // called.
        if (this.cancelled) {
            this.errorCode = ErrorCode.serverAPIOperationCanceled
            this.markFinished()
        } else {
            this.markStarted()
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val response = remote.execResult(courseResult)
                    if (response.isSuccessful()) {
                        try {
                            var body = response.body()
                            // The nullable cast lets a null body through as null, while a body of
                            // another type throws and becomes a JSON decode error.
                            rankMissionResult = body as CourseRankMissionResultEntity?
                        } catch (e: Exception) {
                            Timber.e(e)
                            this@SendCourseResultTask.errorCode = ErrorCode.serverAPIOperationJsonDecodeError
                            val level = Severity.WARNING
                            val message = AppHelpers.buildResultEntityKey(level, this@SendCourseResultTask.errorCode!!)
                            this@SendCourseResultTask.fail(Exception(message))
                            // Leaves the launch block so the success steps below do not also run.
                            return@launch
                        }
                        this@SendCourseResultTask.markFinished()
                        this@SendCourseResultTask.listener?.onOperationFinished(this@SendCourseResultTask)
                    } else {
                        // The cancel check comes before any logging here, so a canceled task's
                        // failed response is not logged.
                        if (this@SendCourseResultTask.cancelled) {
                            this@SendCourseResultTask.errorCode = ErrorCode.serverAPIOperationCanceled
                            val level = Severity.NOTICE
                            val message = AppHelpers.buildResultEntityKey(level, this@SendCourseResultTask.errorCode!!)
                            this@SendCourseResultTask.fail(Exception(message))
                        } else {
                            BaseApiTask.logResponseWithLevel(response, LogLevel.DEVELOP)
                            // A 401 or 403 reaches the token refresh only when canProceed() is
                            // true. Every other status, and an auth status with canProceed()
                            // false, fails here.
                            if (response.code() != 401 && response.code() != 403 || !this@SendCourseResultTask.canProceed()) {
                                BaseApiTask.logResponseWithLevel(response, LogLevel.ERROR)
                                this@SendCourseResultTask.errorCode = ErrorCode.serverAPIOperationStatusCodeIsNot200
                                val level = Severity.WARNING
                                val message = AppHelpers.buildResultEntityKey(level, this@SendCourseResultTask.errorCode!!)
                                this@SendCourseResultTask.fail(Exception(message))
                            } else {
                                val task = this@SendCourseResultTask
                                // The retry re-runs execute2 from the top, including the cancel
                                // check.
                                task.refreshToken { task.execute2() }
                            }
                        }
                    }
                } catch (e: Exception) {
                    Timber.e(e, BaseApiTask.describeFailedRequest(courseResult, AppConfig.getApiBaseUrl() + "course/units/result"))
                    this@SendCourseResultTask.errorCode = ErrorCode.serverAPIOperationClientError
                    val level = Severity.WARNING
                    val message = AppHelpers.buildResultEntityKey(level, this@SendCourseResultTask.errorCode!!)
                    this@SendCourseResultTask.fail(Exception(message))
                }
            }
        }
    }

    fun fail(e: Exception) {
        this.markFinished()
        if (this.listener != null) {
            this.listener!!.onOperationFailed(this, e)
        }
    }

    init {
        this.remote = CourseUnitsRemote(repository)
        // The task sends the value returned by getCourseResultForServer, not postMessage itself,
        // and the failure log shows that same value.
        this.courseResult = postMessage.getCourseResultForServer()
    }
}
