/*
 * Tracks study sessions and per-day study statistics. The companion functions drive one shared
 * ObmeVioSendEntity through a session. beginActivity stamps the date and start once, when no
 * activity is active. finishActivity clears each activity's flag, and when the last one ends it
 * sets end and goSend. saveObmeVio then adds the elapsed time and quiz counts to the day's
 * DBObmeVio record, and resetEntity clears the entity. saveObmeVio must run before resetEntity,
 * since it throws once date is null. Day records are keyed by the epoch seconds of the day's date,
 * and course study times are kept as one JSON list in the key-value store.
 */
package app.quiz

import app.book.CourseStudyTimeTask
import app.common.AppHelpers
import app.data.ObmeVioCreator
import app.data.ObmeVioFactory
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as LogLevel
import app.time.DateConversions
import app.ui.callbacks.LambdaDispatcher
import app.userid.LoadLanbelixUserIdUseCase as LoadBoocoUserIdUseCase
import app.util3.AppUtils
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.Date
import jp.co.valnerio.lanbelix.domain.entity.AnalyticsCountType
import jp.co.valnerio.lanbelix.domain.entity.AnalyticsEntity
import jp.co.valnerio.lanbelix.domain.entity.CourseStudyTime
import jp.co.valnerio.lanbelix.domain.entity.StudyActionType
import jp.co.valnerio.lanbelix.domain.entity.ObmeVioSendEntity
import jp.co.valnerio.lanbelix.domain.entity.ObmeVioType
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore.DataKeys
import jp.co.valnerio.lanbelix.realm.models.DBObmeVio
import timber.log.Timber

class StudyTimeManager(val repository: Repository, val loadLanbelixUserId: LoadBoocoUserIdUseCase) {

    companion object {
        /**
         * 開始時間を保存
         */
        fun beginActivity(actionType: StudyActionType, date: Date, time: Long, entity: ObmeVioSendEntity) {
            //既存データチェック
            if (!entity.isReading && !entity.isListening && !entity.isPlayingQuiz) {
                // Only the first activity of a session sets date and start, and later activities
                // reuse them. The stored time therefore spans from the first begin to the last
                // finish.
                Timber.tag("StudyTime").d("Started learning")
                entity.date = date
                entity.start = time
            }
            //エラー時は破棄
            when {
                // A READ or QUIZ that is already active, or any other action type, reaches the
                // else branch and throws. LISTEN is set without that check.
                actionType == StudyActionType.READ && !entity.isReading -> entity.isReading = true
                actionType == StudyActionType.LISTEN -> entity.isListening = true
                actionType == StudyActionType.QUIZ && !entity.isPlayingQuiz ->
                    entity.isPlayingQuiz = true
                else -> {
                    throw IllegalStateException(AppHelpers.buildResultEntityKey(LogLevel.WARNING, ErrorCode.obmeVioInvalidState))
                }
            }
        }

        /**
         * 終了時間を保存
         */
        fun finishActivity(actionType: StudyActionType, time: Long, entity: ObmeVioSendEntity): ObmeVioSendEntity? {
            // 既存データチェック
            if (entity.date == null) {
                // date is set only by beginActivity and cleared by resetEntity, so null means no
                // session is open.
                Timber.tag("StudyTime").d("Not started learning")
                return null
            }
            // when (true) picks the first condition that is true. This block returns null if the
            // action being finished is not active.
            when (true) {
                (actionType == StudyActionType.READ && !entity.isReading) -> {
                    Timber.tag("StudyTime").d("failed to call study history for invalid status on reading")
                    return null
                }
                (actionType == StudyActionType.LISTEN && !entity.isListening) -> {
                    Timber.tag("StudyTime").d("failed to call study history for invalid status on listening")
                    return null
                }
                (actionType == StudyActionType.QUIZ && !entity.isPlayingQuiz) -> {
                    Timber.tag("StudyTime").d("failed to call study history for invalid status on quiz")
                    return null
                }

                else -> {}
            }

            // While another activity is still active, only this activity's flag is cleared and
            // goSend stays as it was. For example, with READ and QUIZ both active, finishing READ
            // returns here, and finishing QUIZ afterwards falls through and closes the session.
            when (true) {
                //読了
                (actionType == StudyActionType.READ && (entity.isListening || entity.isPlayingQuiz)) -> {
                    entity.isReading = false
                    return entity
                }
                //視聴
                (actionType == StudyActionType.LISTEN && (entity.isReading || entity.isPlayingQuiz)) -> {
                    entity.isListening = false
                    return entity
                }
                //テスト
                (actionType == StudyActionType.QUIZ && (entity.isReading || entity.isListening)) -> {
                    entity.isPlayingQuiz = false
                    return entity
                }

                else -> {}
            }
            //登録準備
            entity.isReading = false
            entity.isListening = false
            entity.isPlayingQuiz = false
            // end is set only once every activity has finished, and goSend marks the entity as
            // ready for saveObmeVio.
            entity.end = time
            entity.goSend = true
            return entity
        }

        /**
         * 送信データリセット
         */
        fun resetEntity(entity: ObmeVioSendEntity) {
            //各挙動毎の履歴データリセット
            entity.date = null
            // This returns the entity to the state beginActivity treats as a fresh session. vcType
            // is left as it is; the quiz counts went with the record just stored, so the next record
            // (e.g. the time on the quiz's result) doesn't add them to the day again.
            entity.countQuizCrrect = 0
            entity.countQuizWrong = 0
            entity.start = 0
            entity.end = 0
            entity.isReading = false
            entity.isListening = false
            entity.isPlayingQuiz = false
            entity.goSend = false
        }
    }

    fun save(list: List<CourseStudyTime>) {
        // An empty list is stored as the empty string, which getCourseStudyTimes reads back as an
        // empty list.
        if (list.isEmpty()) {
            repository.kvStore.setString("", DataKeys.CourseStudyTime)
        } else {
            val type = Types.newParameterizedType(List::class.java, CourseStudyTime::class.java)
            val simplejson = Moshi.Builder()
                .also {
                    it.add(KotlinJsonAdapterFactory())
                }
                .build()
            val json = simplejson.adapter<List<CourseStudyTime>>(type)
                .toJson(list)
            repository.kvStore.setString(json, DataKeys.CourseStudyTime)
        }
    }

    /**
     * 操作回数記録
     */
    fun record(date: Date, type: AnalyticsCountType) {
        // The date is rebuilt from its year, month and day only, so every time within one day maps
        // to the same timestamp key. A null result throws before any record is touched.
        val (year, month, day) = AppUtils.toDateParts(date)
        val d = AppUtils.createDate(year, month, day)
        d ?: throw Exception(AppHelpers.buildResultEntityKey(LogLevel.WARNING, ErrorCode.studyAnalyticsInvalidState))
        val timestamp = DateConversions.toEpochSeconds(d)
        val entity = repository.database.findObmeVio(timestamp) as DBObmeVio?
        // Each count has its field in the day record (see PostUserObmeVioRequestBody).
        val update: (DBObmeVio) -> Unit = {
            when (type) {
                AnalyticsCountType.LAUNCH_APP -> it.newCount++
                AnalyticsCountType.PLAY_AUDIO -> it.skippedCount++
                AnalyticsCountType.CHANGE_AB_REPART -> it.streak++
                AnalyticsCountType.CHANGE_PAGE -> it.maxStreak++
                AnalyticsCountType.TAKE_QUIZ -> it.hintCount++
            }
        }
        // An existing day record is changed in place inside a transaction. Otherwise
        // ObmeVioFactory is given the timestamp, the same update and a loader for the user id.
        if (entity != null) {
            repository.database.runInTransaction({ update(entity) }, true)
        } else {
            val entity1 = ObmeVioFactory(timestamp, update) { loadLanbelixUserId() }
            repository.database.runInTransaction(entity1, false)
        }

        // 昨日に入っていなければ連続日数をリセット
        // アプリ起動日場合のみ処理する
        if (type != AnalyticsCountType.LAUNCH_APP) return

        // The streak is 1 unless yesterday has a record, in which case it is yesterday's
        // learnedCount plus one: a learnedCount of 4 yesterday gives 5 today. It is recomputed
        // from yesterday on each launch, so several launches on one day store the same value.
        var consecutiveLearnedCount = 1
        val timestamp1 = DateConversions.toEpochSeconds(AppUtils.addDays(-1, d))
        val entity1 = repository.database.findObmeVio(timestamp1) as DBObmeVio?
        if (entity1 != null) {
            consecutiveLearnedCount = entity1.learnedCount + 1
        }
        // Today's record is read again because the branch above may just have created it.
        val entity2 = repository.database.findObmeVio(timestamp) as DBObmeVio?
        if (entity2 != null) {
            repository.database.runInTransaction({ entity2.learnedCount = consecutiveLearnedCount }, true)
        } else {
            val entity3 = ObmeVioCreator(timestamp, consecutiveLearnedCount, ProviderInvoker(this, 0))
            repository.database.runInTransaction(entity3, false)
        }
    }

    /**
     * 操作回数取得
     */
    fun loadRecentAnalytics(count: Int, date: Date): ArrayList<AnalyticsEntity> {
        val timestampList = mutableListOf<Long>()
        val output = ArrayList<AnalyticsEntity>()
        val (year, month, day) = AppUtils.toDateParts(date)
        val d = AppUtils.createDate(year, month, day)
        d ?: throw Exception(AppHelpers.buildResultEntityKey(LogLevel.WARNING, ErrorCode.studyAnalyticsInvalidState))
        // Builds count day keys going back from the given day. A count of 3 gives that day, the
        // day before and the day before that; a count of 0 gives an empty list.
        for (i in 0 until count) {
            timestampList.add(DateConversions.toEpochSeconds(AppUtils.addDays(i * -1, d)))
        }

        timestampList.map { timestamp ->
            val entity = repository.database.findObmeVio(timestamp) as DBObmeVio?
            if (entity != null) {
                output.add(AnalyticsEntity(entity))
            } else {
                // A day with no record still gets an entry, built from its Date. The key is in
                // seconds, so it is multiplied by 1000 to give milliseconds.
                output.add(AnalyticsEntity(Date(timestamp * 1000)))
            }
        }
        return output
    }

    fun getCourseStudyTimes(): List<CourseStudyTime?> {
        val json = repository.kvStore.getString(DataKeys.CourseStudyTime, "")
        // A missing key defaults to the empty string, which yields an empty list without decoding.
        return if (json.isEmpty()) {
            ArrayList()
        } else {
            val type = Types.newParameterizedType(List::class.java, CourseStudyTime::class.java)
            val simplejson = Moshi.Builder()
                .also {
                    it.add(KotlinJsonAdapterFactory())
                }
                .build()
            (simplejson.adapter<List<CourseStudyTime?>>(type)
                .fromJson(json) as MutableList<CourseStudyTime?>).also { list ->
                    list.forEach {
                        // Null elements are only logged and stay in the list, and
                        // sendCourseStudyTime reports them as decode errors.
                        if (it == null) Timber.d("JSON Decode Error : $json")
                    }
                }
        }
    }

    fun saveObmeVio(entity: ObmeVioSendEntity) {
        // データチェック
        val date = entity.date ?: throw Exception(AppHelpers.buildResultEntityKey(LogLevel.WARNING, ErrorCode.obmeVioInvalidState))
        val start = entity.start
        val end = entity.end
        val vcType = entity.vcType
        if (vcType == ObmeVioType.NONE) throw Exception(AppHelpers.buildResultEntityKey(LogLevel.WARNING, ErrorCode.obmeVioInvalidState))
        // The difference is divided by 1000, so a start of 1000 and an end of 61000 give 60.0. An
        // end before the start gives a negative time, which throws below.
        val time = (end - start).toDouble() / 1000

        if (time < 0) throw Exception(AppHelpers.buildResultEntityKey(LogLevel.WARNING, ErrorCode.obmeVioInvalidState))

        val (year, month, day) = AppUtils.toDateParts(date)
        val d = AppUtils.createDate(year, month, day)
        d ?: throw Exception(AppHelpers.buildResultEntityKey(LogLevel.WARNING, ErrorCode.obmeVioInvalidState))
        val timestamp = DateConversions.toEpochSeconds(d)
        val obmeVio = repository.database.findObmeVio(timestamp) as DBObmeVio?
        val recordTime = StudyTimeAppender(vcType, time)

        // The study time is added through recordTime, and the quiz counts are added to the
        // existing day record: correct answers to retryCount and wrong answers to totalCount.
        if (obmeVio != null) {
            repository.database.runInTransaction({
                recordTime(obmeVio)
                obmeVio.retryCount += entity.countQuizCrrect
                obmeVio.totalCount += entity.countQuizWrong
            }, true)
        } else {
            repository.database.runInTransaction({
                // A new day record starts from this session alone and takes its user id from
                // loadLanbelixUserId.
                DBObmeVio(timeMillis = timestamp).also {
                    recordTime(it)
                    it.retryCount = entity.countQuizCrrect
                    it.totalCount = entity.countQuizWrong
                    it.appUuid = loadLanbelixUserId()
                }
            }, false)
        }
    }

    fun sendCourseStudyTime(studyTime: CourseStudyTime?, callback: (Any?) -> Unit) {
        try {
            // A null entry is what getCourseStudyTimes leaves for an element it could not decode.
            // The stored JSON is logged and the callback receives the decode error.
            if (null == studyTime) {
                // JSONのデコードに失敗
                val json = repository.kvStore.getString(DataKeys.CourseStudyTime, "")
                Timber.d("studyTime is null, JSON of the conversion source: $json")
                callback(Exception(AppHelpers.buildResultEntityKey(LogLevel.WARNING, ErrorCode.serverAPIOperationJsonDecodeError)))
                return
            }
            // The callback is wrapped in LambdaDispatcher and the task is started. Anything thrown
            // while starting it is caught below and reported through the callback as the same
            // decode error.
            CourseStudyTimeTask(repository, studyTime, LambdaDispatcher(callback, 28)).execute2()
        } catch (exception: Throwable) {
            Timber.e(Exception(exception))
            callback(Exception(AppHelpers.buildResultEntityKey(LogLevel.WARNING, ErrorCode.serverAPIOperationJsonDecodeError)))
        }
    }
}
