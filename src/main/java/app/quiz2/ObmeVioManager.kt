/*
 * Manages study-time reporting and the review popup. A session runs startObmeVio, then
 * recordStudyAction to begin an activity, then endStudyTime or sendObmeVio to finish it through
 * StudyTimeManager. What happens next depends on AppConfig.defaultRegion: the library edition
 * returns without storing or sending, the course edition stores the result and sends it per
 * participant as course study times, and other editions save it and write a royalty JSON file.
 * After a send or store, the same entity object is reset and kept in sendEntity for the next
 * activity. The companion decides from recent analytics whether the popup is due and records when
 * it was shown.
 */
package app.quiz2

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import app.lanbelix.actions.ActionLambda
import app.common.AppHelpers
import app.model.AppConfig
import app.model.Logger as AppEdition
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.quiz.StudyTimeManager
import app.quiz.SubscriptionManager
import app.userid.LoadLanbelixUserIdUseCase as LoadBoocoUserIdUseCase
import app.util3.AppUtils
import jp.co.valnerio.lanbelix.domain.entity.CourseStudyTime
import jp.co.valnerio.lanbelix.domain.entity.StudyActionType
import jp.co.valnerio.lanbelix.domain.entity.ObmeVioForRoyaltyEntity
import jp.co.valnerio.lanbelix.domain.entity.ObmeVioForRoyaltyEntity.PaymentType
import jp.co.valnerio.lanbelix.domain.entity.ObmeVioSendEntity
import jp.co.valnerio.lanbelix.domain.entity.ObmeVioType
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import org.json.JSONObject
import timber.log.Timber
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Holds the one in-progress study record, created by startObmeVio, and sends or stores it
 * when the activity ends. All entry points act on the shared sendEntity.
 */
class ObmeVioManager(
    val repository: Repository,
    val analyticsStore: StudyTimeManager,
    val paymentHelper: SubscriptionManager,
    val loadLanbelixUserId: LoadBoocoUserIdUseCase
) : SafeRunner() {
    /**
     * This stays null until startObmeVio is called. recordStudyAction and sendObmeVio
     * report obmeVioInvalidState while it is null.
     */
    var sendEntity: ObmeVioSendEntity? = null
    /**
     * While true, showPopupIfNeeded returns at once without running either lambda or calling
     * onResult.
     */
    var isSending: Boolean = false
    var isStudying: Boolean = false
    /** The review request's data while it waits; cleared once the request has started (SelbeRoResultHandler). */
    var pendingReviewData: JSONObject? = null

    /**
     * Both functions take the manager explicitly and work only through its analyticsStore.
     */
    companion object {
        // ポップアップ表示条件をチェック
        fun checkPopupCondition(manager: ObmeVioManager): Triple<Exception?, Boolean, JSONObject> {
            val now = Date()
            var conditionMet = false
            val info = JSONObject()
            val store = manager.analyticsStore

            // 最終表示日から30日以内は表示しない
            val lastPopupDate = store.repository.kvStore.getDate(
                RepositoryKvStore.DataKeys.LastDateShowPopup,
                AppHelpers.getCutoffDate()
            )
            // With no stored show date, the date from getCutoffDate is the base for this 30-day
            // window.
            val thresholdDate = AppUtils.addDays(30, lastPopupDate)

            // Returns before any analytics are read, with no error and an empty info object.
            if (Date().compareTo(thresholdDate) <= 0) {
                return Triple(null, false, info)
            }

            // 条件1: 3日以上連続で学習
            // 条件2: 過去7日間の累計学習時間が35分以上
            // 条件3: 過去7日間の音声再生が20回以上
            // 条件4: 過去7日間のABリピート切り替えが10回以上
            val (err, consecutiveDays) = try {
                // Takes the first element of a one-day analytics load. An empty result throws and
                // is returned as the error, with conditionMet false.
                Pair(null, store.loadRecentAnalytics(1, now)[0].countConsecutiveDays)
            } catch (e: Exception) {
                Pair(e, 0)
            }
            if (err != null) {
                return Triple(err, false, info)
            }
            // The four checks are alternatives, so meeting any one is enough, and info keeps each
            // met value under its condition number. For example, 4 consecutive days and 40 minutes
            // put 4 under key 1 and 40.0 under key 2.
            if (consecutiveDays >= 3) {
                conditionMet = true
                info.put("1", consecutiveDays)
            }

            val (studyTimeErr, studySeconds) = try {
                Pair(null, store.loadRecentAnalytics(7, now).sumOf { it.secondStudyTime.toDouble() })
            } catch (e: Exception) {
                Pair(e, 0.0)
            }
            if (studyTimeErr != null) {
                return Triple(studyTimeErr, false, info)
            }
            // Seconds are summed as Double and divided by 60, so 2,130 seconds over the week gives
            // 35.5 minutes and passes.
            val studyMinutes = studySeconds / 60
            if (studyMinutes >= 35.0) {
                conditionMet = true
                info.put("2", studyMinutes)
            }

            val (playAudioErr, playCount) = try {
                // Each check loads the seven-day analytics again. Any failure returns at once,
                // with conditionMet false and the info gathered so far.
                Pair(null, store.loadRecentAnalytics(7, now).sumOf { it.countPlayAudio })
            } catch (e: Exception) {
                Timber.e(e)
                Pair(e, 0)
            }
            if (playAudioErr != null) {
                return Triple(playAudioErr, false, info)
            }
            if (playCount >= 20) {
                conditionMet = true
                info.put("3", playCount)
            }

            val (abRepeatErr, abRepeatCount) = try {
                Pair(null, store.loadRecentAnalytics(7, now).sumOf { it.countChangeABRepart })
            } catch (e: Exception) {
                Timber.e(e)
                Pair(e, 0)
            }
            if (abRepeatErr != null) {
                return Triple(abRepeatErr, false, info)
            }
            if (abRepeatCount >= 10) {
                conditionMet = true
                info.put("4", abRepeatCount)
            }
            // Reaching this line means no load failed, and the Boolean is true if at least one
            // threshold was met.
            return Triple(null, conditionMet, info)
        }

        // 表示日付を更新（保存）
        fun updateLastPopupDate(manager: ObmeVioManager) {
            // Call this after the popup is shown, so that checkPopupCondition starts a new 30-day
            // wait from now.
            manager.analyticsStore.repository.kvStore.setDate(Date(), RepositoryKvStore.DataKeys.LastDateShowPopup)
        }
    }

    /**
     * Returns the error instead of throwing. The missing-entity case builds its message from the
     * WARNING level and the obmeVioInvalidState code.
     */
    fun recordStudyAction(actionType: StudyActionType, date: Date): Exception? {
        try {
            val entity = sendEntity
                ?: throw Exception(AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.obmeVioInvalidState))
            StudyTimeManager.beginActivity(
                actionType,
                date,
                SystemClock.elapsedRealtime(),
                entity
            )
            sendEntity = entity
        } catch (e: IllegalStateException) {
            Timber.e(e)
        } catch (e: Exception) {
            return e
        }
        return null
    }

    fun endStudyTime(
        context: Context,
        actionType: StudyActionType,
        correctCount: Int,
        wrongCount: Int,
        onSuccess: (ObmeVioSendEntity) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        sendEntity?.run {
            // Adds this session's answers onto the totals already in the entity, so 3 new correct
            // plus 5 stored gives 8. If there is no entity, nothing is added and sendObmeVio
            // reports the error.
            countQuizCrrect = correctCount + countQuizCrrect.toInt()
            countQuizWrong = wrongCount + countQuizWrong.toInt()
            this.also { sendEntity = it }
        }

        Timber.tag("studyTime")
        Timber.d("Call endStudyTime")
        // sendObmeVio runs even with no entity, so onError still receives the invalid-state error.
        // flush is false here, so course records are sent rather than only stored.
        sendObmeVio(context, actionType, false, onSuccess, onError)
    }

    /**
     * Finishes the running activity through StudyTimeManager and routes the result by
     * AppConfig.defaultRegion. flush matters only for the course edition, where it stores records
     * without sending them.
     */
    fun sendObmeVio(
        context: Context,
        actionType: StudyActionType,
        flush: Boolean,
        done: (ObmeVioSendEntity) -> Unit,
        err: (Throwable) -> Unit
    ) {
        var doneCalled = false
        try {
            if (sendEntity == null) {
                err(Exception(AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.obmeVioInvalidState)))
                return
            }
            val sNow = SystemClock.elapsedRealtime()

            // A null from finishActivity ends the call, with neither done nor err called.
            val entity = StudyTimeManager.finishActivity(actionType, sNow, sendEntity!!) ?: return
            sendEntity = entity

            // When the finished entity is not due for sending, done receives it and nothing is
            // stored, sent or reset.
            if (!entity.goSend) {
                done(entity)
                return
            }

            // The library edition keeps the finished entity in sendEntity and returns without
            // calling done or err.
            if (AppConfig.defaultRegion == AppEdition.TO_B_LIBRARY) {
                return
            }
            if (AppConfig.defaultRegion == AppEdition.TO_B_COURSE) {
                val date = entity.date ?: return
                // Elapsed time runs in milliseconds from entity.start to now. For example, 90,500
                // ms gives 90.5 s and a timeSec of 90 after toInt. A negative span stops the call
                // here without a callback.
                val study_time_second = (sNow - entity.start) / 1000.0
                if (study_time_second < 0) {
                    return
                }
                // Only QUIZ (2) and READ (0) have a course study type, and any other type is
                // reported as invalid state.
                val study_type = when (entity.vcType) {
                    ObmeVioType.QUIZ -> 2
                    ObmeVioType.READ -> 0
                    else -> {
                        err(Exception(AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.obmeVioInvalidState)))
                        return
                    }
                }
                // Formats local time as a fixed 14-digit year-to-second string with no separators.
                val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN)
                val studyDatetime = sdf.format(date)

                // An empty participateId is reported as invalid state before anything is saved.
                if (entity.participateId.length == 0) {
                    err(Exception(AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.obmeVioInvalidState)))
                    return
                }
                val studyTime = CourseStudyTime(
                    participateId = entity.participateId,
                    alcSkuId = entity.alcSkuId,
                    unitIdx = entity.unitIdx,
                    studyType = study_type,
                    date = studyDatetime,
                    timeSec = study_time_second.toInt()
                )

                // Records kept from earlier calls are loaded and the new one is appended, so they
                // go out again with each new send.
                val studyHistories = analyticsStore.getCourseStudyTimes().toMutableList()
                studyHistories.add(studyTime)

                // flush saves the whole list, including the new record, and resets the entity
                // without sending anything or calling done.
                if (flush) {
                    analyticsStore.save(studyHistories.filterNotNull())
                    StudyTimeManager.resetEntity(entity)
                    sendEntity = entity
                    return
                }

                // Only this participant's records are sent. The list always holds at least the
                // record just added, because that record carries entity.participateId.
                val obmeVioEntities = studyHistories.filterTo(ArrayList()) {
                    it?.participateId == entity.participateId
                }

                val sentEntities = arrayListOf<CourseStudyTime>()
                val failedEntities = arrayListOf<CourseStudyTime>()

                obmeVioEntities.forEach { course ->
                    Timber.tag("studyTime")
                    Timber.d("Call sendStudyTimeToServer")
                    analyticsStore.sendCourseStudyTime(course, { result ->
                        course ?: return@sendCourseStudyTime
                        if (result != null) failedEntities.add(course) else sentEntities.add(course)
                        // Completion is detected by count. Once every sent record has a result,
                        // the failures plus other participants' records are saved, then done runs
                        // and the entity is reset. For example, 3 records with 1 failure save that
                        // one record together with any records of other participants.
                        if (failedEntities.size + sentEntities.size == obmeVioEntities.size) {
                            studyHistories.forEach { if (it != null && it.participateId != entity.participateId) failedEntities.add(it) }
                            analyticsStore.save(failedEntities)
                            done.invoke(entity)
                            StudyTimeManager.resetEntity(entity)
                            sendEntity = entity
                        }
                    }
                    )
                }
                return
            }

            // done runs before the royalty file is built. A later exception is only logged, so
            // err is not called after done.
            analyticsStore.saveObmeVio(entity)
            done(entity)
            doneCalled = true
            val obmeVio = ObmeVioForRoyaltyEntity.instance(entity)
            StudyTimeManager.resetEntity(entity)
            sendEntity = entity

            if (obmeVio != null) {
                // The payment type starts as FREE and is overridden in priority order: first a
                // paid plan, then a non-empty valid code, then a purchase of this alcSkuId.
                obmeVio.paymentType = PaymentType.FREE.rawValue
                var code: String? = null
                try {
                    code = paymentHelper.getValidCode(obmeVio.alcSkuId)
                } catch (e: Throwable) {
                    Timber.e(e)
                }
                if (paymentHelper.hasPaidPlan()) {
                    // AUTO_TRIAL and COUPON plans map to their own types, and every other plan
                    // counts as SUBSCRIPTION.
                    val paymentType = when (paymentHelper.getSubscriptionStatus().getPlan()) {
                        SubscriptionType.AUTO_TRIAL -> PaymentType.AUTO_TRIAL
                        SubscriptionType.COUPON -> PaymentType.COUPON
                        else -> PaymentType.SUBSCRIPTION
                    }
                    obmeVio.paymentType = paymentType.rawValue
                } else if (!code.isNullOrEmpty()) {
                    obmeVio.paymentType = PaymentType.CODE.rawValue
                } else {
                    // A failing purchase check is logged and treated as not purchased, which
                    // leaves the type as FREE.
                    val isPurchased = try {
                        paymentHelper.isPurchased(obmeVio.alcSkuId, true)
                    } catch (e: Throwable) {
                        Timber.e(e)
                        false
                    }
                    if (isPurchased) {
                        obmeVio.paymentType = PaymentType.PAYED.rawValue
                    }
                }

                obmeVio.uuid = loadLanbelixUserId()
                // Royalty files go in a royalty folder under the app's files directory. A failing
                // mkdir is only logged, and the write below is still attempted.
                val paths = File(AppHelpers.getFilesDirectory(context), "/royalty/")
                if (!paths.exists()) {
                    try {
                        paths.mkdir()
                    } catch (e: Throwable) {
                        Timber.e(e)
                    }
                }
                // A random UUID names the file and is also stored in obmeVio.filename, so the
                // record and its file share that name.
                val fileName = UUID.randomUUID().toString()
                val paths2 = File(AppHelpers.getFilesDirectory(context), "/royalty/")
                val fileUri = Uri.fromFile(File(paths2, "$fileName.json"))
                obmeVio.filename = fileName
                val path = fileUri.path
                if (path != null) {
                    try {
                        // Write errors, including a null jsonData, are logged and not passed to
                        // err.
                        File(path).writeText(obmeVio.jsonData!!)
                    } catch (e: Throwable) {
                        Timber.e(e)
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e(Exception(e))
            if (!doneCalled) {
                err(e)
            }
        }
    }

    /**
     * Sums countPlayAudio over the seven-day analytics window ending now, the same total that
     * checkPopupCondition tests against 20. On failure it returns 0 together with the error.
     */
    fun countTodayPlayAudio(): Pair<Exception?, Int> {
        return try {
            Pair(null, analyticsStore.loadRecentAnalytics(7, Date()).sumOf { it.countPlayAudio })
        } catch (e: Exception) {
            Timber.e(e)
            Pair(e, 0)
        }
    }

    fun startObmeVio(
        alcSkuId: String,
        vcType: ObmeVioType,
        participateId: String,
        unitIdx: String
    ) {
        // Replaces any entity already held. Call this before recordStudyAction and sendObmeVio.
        sendEntity = ObmeVioSendEntity(alcSkuId, vcType, participateId, unitIdx)
    }

    fun showPopupIfNeeded(
        context: Context,
        onComplete: () -> Any,
        onResult: (Any?) -> Unit
    ) {
        if (isSending) {
            return
        }
        // Runs ActionLambda under runSafely, with SwitchLambda as the second argument. Both
        // receive this manager and onResult.
        runSafely(
            ActionLambda(this, context, onResult, onComplete),
            SwitchLambda(this, onResult)
        )
    }
}
