/*
 * ActionLambda is a zero-argument function whose invoke() chooses its work by the integer in
 * branch and casts the four captured operands to the types that branch expects. Branches 4 and 7
 * start repository tasks with a SwitchLambda that wraps their two callbacks, and branch 2 starts a
 * subscription purchase query. Branch 8 gathers saved royalty files and sends a batch of them.
 * Branch 10 builds a per-day study history. The rest update UI state and fire callbacks. The
 * operand order must match what the chosen branch casts.
 */
package app.lanbelix.actions

import android.content.Context
import android.net.Uri
import app.book.BookSearchTask
import app.book.SendCourseResultTask
import app.book.SubscriptionRoyaltyTask
import app.common.AppHelpers
import app.course.QuizCallbackLambda
import app.profile.ProfileActionLambda
import app.profile.ProfileChangeLambda
import app.quiz.AcknowledgeFailureLogger
import app.quiz.SaveSubscriptionPlan
import app.quiz.SubscriptionManager
import app.quiz2.BookRepositoryManager
import app.quiz2.BookUsageManager
import app.quiz2.CourseSession
import app.quiz2.ErrorCallback
import app.quiz2.MultiActionLambda
import app.quiz2.QuizPurchaseManager
import app.quiz2.SafeRunner
import app.quiz2.ObmeVioManager
import app.quiz2.SwitchLambda
import androidx.compose.runtime.MutableState
import app.time.DateHelpers
import app.ui.BaseActivity
import app.util.ValueChecks
import app.util3.AppUtils
import booktop.BookStoreCallback
import booktop.BookTopCallback
import booktop.BookTopFragment
import com.squareup.moshi.Moshi
import splash.SplashResultLambda
import splash.SplashStepLambda
import jp.co.valnerio.lanbelix.domain.entity.BookEntity
import jp.co.valnerio.lanbelix.domain.entity.CourseResult
import jp.co.valnerio.lanbelix.domain.entity.ObmeVioForRoyaltyEntity
import jp.co.valnerio.lanbelix.domain.entity.display.BookTopMainDisplayEntity
import jp.co.valnerio.lanbelix.domain.entity.display.CourseType
import jp.co.valnerio.lanbelix.domain.entity.display.StudyGraphHistory
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.model.subscription.SubscriptionPlan
import jp.co.valnerio.lanbelix.viewcontroller2.splash.SplashActivityV2
import java.io.File
import java.time.Instant
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.TimeZone
import kotlin.jvm.internal.Ref
import timber.log.Timber

/**
 * Shared callback whose behaviour is selected by [branch]; the operands hold the captured values.
 */
class ActionLambda(
    @JvmField val operand1: Any?,
    @JvmField val operand2: Any?,
    @JvmField val operand3: Any?,
    @JvmField val operand4: Any?,
    @JvmField val branch: Int
) : () -> Any? {

    /**
     * Fixes branch 8. The operands are, in order, the manager, the context used to find the files
     * directory, the completion callback and the start callback.
     */
    constructor(
        manager: ObmeVioManager,
        context: Context,
        onComplete: (Any?) -> Any?,
        onStart: () -> Any?
    ) : this(manager, context, onComplete, onStart, 8)

    /**
     * Fixes branch 10. The operands are the range start, the range end, the callback that receives
     * the history list, and the manager whose usageStore supplies daily figures.
     */
    constructor(
        from: Date,
        to: Date,
        callback: (Any?) -> Any?,
        manager: BookUsageManager
    ) : this(from, to, callback, manager, 10)

    /**
     * Every branch returns Unit.
     */
    override fun invoke(): Any? {
        // Starts empty. Branch 8 replaces it with file Uris, and branch 10 hands it unchanged to
        // its callback when the range covers no whole day.
        var list: List<Any?> = emptyList()
        val arg1 = operand1
        val arg4 = operand4
        val arg3 = operand3
        val arg2 = operand2
        // Any branch value not matched below does nothing and falls through to return Unit.
        when (branch) {
            1 -> {
                // mainDisplay is assigned even when the entity is null, but only a non-null entity
                // is posted to the view model state.
                val fragment = arg1 as BookTopFragment
                val entity = arg2 as BookTopMainDisplayEntity?
                fragment.mainDisplay = entity
                if (entity != null) {
                    fragment.viewModel3.value.firstState.postValue(entity)
                }
                val builder = Moshi.Builder()
                val json = ValueChecks.configureAdapters(builder, builder).adapter(BookTopMainDisplayEntity::class.java).toJson(entity)
                // A null serialization result goes to the arg3 callback with null, and otherwise
                // the JSON string goes to the arg4 callback.
                if (json == null) {
                    (arg3 as BookTopCallback).invoke(null)
                } else {
                    val log = Timber.Forest
                    log.tag("lanbelix-static")
                    log.d("json:  ".plus(json))
                    (arg4 as BookTopCallback).invoke(json)
                }
                return Unit
            }
            2 -> {
                val manager = arg1 as SubscriptionManager
                val callback = arg4 as MultiLambda
                val plan = arg3 as SubscriptionPlan
                val client = arg2 as BaseActivity
                // Queries "subs" purchases for the activity. Results go to SaveSubscriptionPlan
                // with the manager, plan and activity, and failures go to
                // AcknowledgeFailureLogger, both reporting through the same callback.
                SubscriptionManager.queryPurchases(client, "subs", SaveSubscriptionPlan(manager, plan, client, callback), AcknowledgeFailureLogger(callback))
                return Unit
            }
            4 -> {
                val repository = (arg1 as BookRepositoryManager).repository
                val onSuccess = arg3 as SplashResultLambda
                val onFailure = arg4 as SplashResultLambda
                // Both result callbacks are merged into one SwitchLambda with selector 2, and the
                // search task receives it as its single callback.
                val callback = SwitchLambda(onSuccess, 2, onFailure)
                val keyword = arg2 as String
                BookSearchTask(repository, keyword, callback).execute2()
                return Unit
            }
            7 -> {
                val repository = (arg1 as CourseSession).repository
                val onSuccess = arg3 as QuizCallbackLambda
                val onFailure = arg4 as QuizCallbackLambda
                // Same pattern as the search branch, but with selector 6 and a task that sends the
                // course result.
                val callback = SwitchLambda(onSuccess, 6, onFailure)
                val result = arg2 as CourseResult
                SendCourseResultTask(repository, result, callback).execute2()
                return Unit
            }
            8 -> {
                val manager = arg1 as ObmeVioManager
                val context = arg2 as Context
                val baseDir = AppHelpers.getFilesDirectory(context)
                val royaltyDir = File(baseDir, "/royalty/")
                if (royaltyDir.exists() && royaltyDir.isDirectory) {
                    // list() returns null if the directory cannot be read, and then list stays
                    // empty.
                    val names = royaltyDir.list()
                    if (names != null) {
                        list = names.map { name -> Uri.fromFile(File(royaltyDir, name)) }
                    }
                }
                val onComplete = arg3 as (Any?) -> Any?
                if (list.isEmpty()) {
                    // With no files, only the completion callback runs with null. The start
                    // callback is not invoked and isSending is left as it was.
                    onComplete.invoke(null)
                } else {
                    (arg4 as () -> Any?).invoke()
                    // The flag is set before the royalty task is created and started.
                    manager.isSending = true
                    // At most 50 history files are sent per run.
                    val urlList = list.chunked(50)[0]
                    val entities = ArrayList<ObmeVioForRoyaltyEntity>()
                    for (uri in urlList) {
                        val path = (uri as Uri).path
                        val json = if (path != null) File(path).readText() else null
                        if (json != null) {
                            // A file whose text does not produce an entity is skipped. Its Uri
                            // still stays in urlList.
                            val entity = ObmeVioForRoyaltyEntity.instance(json)
                            if (entity != null) {
                                entities.add(entity)
                            }
                        }
                    }
                    // The callback receives every Uri of this batch, including the ones whose
                    // contents were skipped.
                    val callback = BookStoreCallback(manager, arg3 as (Any?) -> Unit, urlList)
                    val repository = manager.repository
                    SubscriptionRoyaltyTask(repository, entities, callback).execute2()
                }
                return Unit
            }
            10 -> {
                val date = arg1 as Date
                val endDate = arg2 as Date
                val startDay = DateHelpers.startOfDay(date)
                val unit = ChronoUnit.DAYS
                // Both ends become LocalDateTime in the device time zone so that ChronoUnit.DAYS
                // counts whole calendar-day spans.
                val startTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(startDay.time), TimeZone.getDefault().toZoneId())
                val endTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(endDate.time), TimeZone.getDefault().toZoneId())
                // The start is truncated to midnight and the end is not. From the 1st at 15:00 to
                // the 8th at 10:00 gives 7, while two times on the same day give 0 and an end
                // earlier than the start gives a negative number.
                val days = unit.between(startTime, endTime).toInt()
                val now = Date()
                val callback = arg3 as (Any?) -> Any?
                if (days <= 0) {
                    callback.invoke(list)
                } else {
                    val out = ArrayList<StudyGraphHistory>()
                    if (days >= 0) {
                        var offset = 0
                        while (true) {
                            // Offset 0 is endDate itself, and each step goes back exactly 24 hours
                            // of milliseconds. The loop stops after offset == days, so days = 7
                            // yields 8 entries.
                            val offsetMillis = -86400000L * offset
                            val day = Date()
                            day.time = endDate.time + offsetMillis
                            val entity = (arg4 as BookUsageManager).usageStore.getObmeVio(day)
                            val today = DateHelpers.startOfDay(now)
                            val dayUnit = ChronoUnit.DAYS
                            val todayTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(today.time), TimeZone.getDefault().toZoneId())
                            // From the start of each day: a whole-day difference, so yesterday at this hour is not today.
                            val dayTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(DateHelpers.startOfDay(day).time), TimeZone.getDefault().toZoneId())
                            // isToday is true when the day starts on today's date, and null
                            // otherwise, never false.
                            val isToday = if (dayUnit.between(todayTime, dayTime).toInt() == 0) true else null
                            val label = AppUtils.formatDateJapan("yyyyMMdd", day)
                            val minutes = entity.minutes.toInt()
                            val countQuizCorrect = entity.countQuizCorrect
                            val countQuizWrong = entity.countQuizWrong
                            // Inserting at index 0 while walking backwards from endDate leaves the
                            // list ordered oldest first.
                            out.add(0, StudyGraphHistory(label, day, minutes, countQuizCorrect, countQuizWrong, isToday))
                            if (offset == days) {
                                break
                            }
                            offset++
                        }
                    }
                    callback.invoke(out)
                }
                return Unit
            }
            12 -> {
                // indexOf gives -1 when the state's current string is not in the array, and that
                // -1 is passed on unchanged.
                val value = (arg4 as MutableState<*>).value as String
                val index = (arg2 as Array<String>).indexOf(value)
                (arg1 as ProfileChangeLambda).invoke(index)
                (arg3 as ProfileActionLambda).invoke()
                return Unit
            }
        }
        return Unit
    }
}
