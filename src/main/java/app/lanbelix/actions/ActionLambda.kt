package app.lanbelix.actions

import android.content.Context
import android.net.Uri
import app.book.BookSearchTask
import app.book.SendCourseResultTask
import app.book.SubscriptionRoyaltyTask
import app.callbacks.CallbackLambda
import app.common.AppHelpers
import app.core.AppContext
import app.course.QuizCallbackLambda
import app.download.ImageType
import app.profile.ProfileActionLambda
import app.profile.ProfileChangeLambda
import app.quiz.AcknowledgeFailureLogger
import app.quiz.SaveSubscriptionPlan
import app.quiz.SubscriptionManager
import app.quiz2.BookListType
import app.quiz2.BookRepositoryManager
import app.quiz2.BookUsageManager
import app.quiz2.CourseSession
import app.quiz2.ErrorCallback
import app.quiz2.MultiActionLambda
import app.quiz2.QuizPurchaseManager
import app.quiz2.SafeRunner
import app.quiz2.ObmeVioManager
import app.quiz2.SwitchLambda
import app.state.MutableStateHolder
import app.time.DateHelpers
import app.ui.BaseActivity
import app.util.ValueChecks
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

    constructor(
        manager: BookRepositoryManager,
        type: BookListType,
        context: Context,
        callback: (Any?) -> Any?
    ) : this(manager, type, context, callback, 5)

    constructor(
        manager: ObmeVioManager,
        context: Context,
        onComplete: (Any?) -> Any?,
        onStart: () -> Any?
    ) : this(manager, context, onComplete, onStart, 8)

    constructor(
        from: Date,
        to: Date,
        callback: (Any?) -> Any?,
        manager: BookUsageManager
    ) : this(from, to, callback, manager, 10)

    constructor(
        register: (Any?) -> Any?,
        runner: SafeRunner,
        onResult: (Any?) -> Any?,
        onError: () -> Any?
    ) : this(register, runner, onResult, onError, 3)

    /**
     * Every branch returns Unit.
     */
    override fun invoke(): Any? {
        var list: List<Any?> = emptyList()
        val arg1 = operand1
        val arg4 = operand4
        val arg3 = operand3
        val arg2 = operand2
        when (branch) {
            1 -> {
                val fragment = arg1 as BookTopFragment
                val entity = arg2 as BookTopMainDisplayEntity?
                fragment.mainDisplayEntity = entity
                // The entity is stored even when null, but posted only when present.
                if (entity != null) {
                    fragment.viewModel.mainEntity.postValue(entity)
                }
                val builder = Moshi.Builder()
                val json = ValueChecks.buildMoshi(builder, builder).adapter(BookTopMainDisplayEntity::class.java).toJson(entity)
                // A null JSON result goes to the operand3 callback; any other result is logged and
                // passed to the operand4 callback.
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
                val activity = arg4 as ManagedActivity
                val plan = arg3 as SubscriptionPlan
                val client = arg2 as BaseActivity
                // This queries "subs" purchases; the plan is saved in the success callback.
                SubscriptionManager.queryPurchases(client, "subs", SaveSubscriptionPlan(manager, plan, client, activity), AcknowledgeFailureLogger(activity, 0))
                return Unit
            }
            3 -> {
                val onError = arg4 as () -> Any?
                val runner = arg2 as SafeRunner
                val onResult = arg3 as (Any?) -> Any?
                val dispatcher = ResultDispatcher(runner, onResult, onError)
                (arg1 as (Any?) -> Any?).invoke(dispatcher)
                return Unit
            }
            4 -> {
                val repository = (arg1 as BookRepositoryManager).repository
                val onSuccess = arg3 as SplashResultLambda
                val onFailure = arg4 as SplashResultLambda
                val callback = SwitchLambda(onSuccess, 2, onFailure)
                val keyword = arg2 as String
                BookSearchTask(repository, keyword, callback).execute()
                return Unit
            }
            5 -> {
                val manager = arg1 as BookRepositoryManager
                val favorites = manager.bookStore.favoriteSkuIds()
                val ordinal = (arg2 as BookListType).ordinal
                val subscriptionManager = manager.subscriptionManager
                val usageRepository = manager.usageRepository
                val bookStore = manager.bookStore
                val context = arg3 as Context
                // Ordinals 0 to 4 select favorites, books in use, subscribed books, TOEIC and WORD
                // courses. Any other ordinal leaves the list empty.
                list = when (ordinal) {
                    0 -> bookStore.books(context, favorites)
                    1 -> bookStore.books(context, usageRepository.usingSkuIds())
                    2 -> bookStore.books(context, subscriptionManager.subscribedSkuIds())
                    3 -> bookStore.books(context, bookStore.skuIdsFor(context, CourseType.TOEIC))
                    4 -> bookStore.books(context, bookStore.skuIdsFor(context, CourseType.WORD))
                    else -> list
                }
                // Every map pass returns the same entity instances and mutates them in place, so
                // the passes run eagerly in this order. The list given to the callback carries the
                // subscription, favorite, visibility and thumbnail changes.
                val books = list.map { entity -> subscriptionManager.updateSubscription(entity as BookEntity, false); entity }
                val withFavorites = books.map { entity ->
                    if (favorites.contains((entity as BookEntity).info.alcSkuId)) entity.favorite = true
                    entity
                }
                val hiddenIds = usageRepository.hiddenSkuIds()
                val withVisibility = withFavorites.map { entity ->
                    if (hiddenIds.contains((entity as BookEntity).info.alcSkuId)) entity.visibleUsing = false
                    entity
                }
                val withThumbnails = withVisibility.map { entity ->
                    (entity as BookEntity).thumbnail = manager.loadThumbnail(context, entity.info.alcSkuId, false, false)
                    entity
                }
                val registered = books.map { entity -> usageRepository.register(entity as BookEntity); entity }
                (arg4 as (Any?) -> Any?).invoke(registered)
                return Unit
            }
            6 -> {
                val downloader = (arg1 as QuizPurchaseManager).downloader
                val thumbnail = ImageType.THUMBNAIL
                val thumbnailVersion = ImageType.THUMBNAIL_VER
                val actions = arg4 as MultiActionLambda
                val onSuccess = CallbackLambda(actions, 22)
                val onError = ErrorCallback(actions, 0)
                downloader.downloadImages(arg2 as Context, arg3 as String, thumbnail, thumbnailVersion, onSuccess, onError)
                return Unit
            }
            7 -> {
                val repository = (arg1 as CourseSession).repository
                val onSuccess = arg3 as QuizCallbackLambda
                val onFailure = arg4 as QuizCallbackLambda
                val callback = SwitchLambda(onSuccess, 6, onFailure)
                val result = arg2 as CourseResult
                SendCourseResultTask(repository, result, callback).execute()
                return Unit
            }
            8 -> {
                val manager = arg1 as ObmeVioManager
                val context = arg2 as Context
                val baseDir = AppHelpers.filesDirectory(context)
                val royaltyDir = File(baseDir, "/royalty/")
                // A missing royalty directory or an unreadable listing leaves the list empty,
                // which completes with null.
                if (royaltyDir.exists() && royaltyDir.isDirectory) {
                    val names = royaltyDir.list()
                    if (names != null) {
                        list = names.map { name -> Uri.fromFile(File(royaltyDir, name)) }
                    }
                }
                val onComplete = arg3 as (Any?) -> Any?
                if (list.isEmpty()) {
                    onComplete.invoke(null)
                } else {
                    (arg4 as () -> Any?).invoke()
                    // The flag is set before the upload task starts; the start callback has
                    // already run.
                    manager.sending = true
                    // At most 50 history files are sent per run.
                    val urlList = list.chunked(50)[0]
                    val entities = ArrayList<ObmeVioForRoyaltyEntity>()
                    for (uri in urlList) {
                        val path = (uri as Uri).path
                        val json = if (path != null) File(path).readText() else null
                        if (json != null) {
                            val entity = ObmeVioForRoyaltyEntity.Companion.instance(json)
                            if (entity != null) {
                                entities.add(entity)
                            }
                        }
                    }
                    // Only this batch is handed on, including files that were unreadable or failed
                    // to parse, so the callback sees exactly the URIs attempted.
                    val callback = BookStoreCallback(manager, onComplete, urlList)
                    val repository = manager.repository
                    SubscriptionRoyaltyTask(repository, entities, callback).execute()
                }
                return Unit
            }
            9 -> {
                val subscriptionManager = (arg1 as BookUsageManager).subscriptionManager
                val repo = subscriptionManager.repository
                val dictionary = repo.kvStore
                    .getDictionary(RepositoryKvStore.DataKeys.History, LinkedHashMap<String, String>())
                val codeHistory = repo.kvStore
                    .getDictionary(RepositoryKvStore.DataKeys.CodeHistory, LinkedHashMap<String, String>()).keys.toList()
                for (entry in dictionary.entries) {
                    if (codeHistory.contains(entry.key)) {
                        continue
                    }
                    // Every History entry whose key is absent from CodeHistory is reset to not
                    // purchased. Keys found in CodeHistory keep their value.
                    dictionary[entry.key] = "is_purchased=false"
                }
                repo.kvStore.setDictionary(dictionary, RepositoryKvStore.DataKeys.History)
                for (productId in (arg2 as Ref.ObjectRef<*>).element as Iterable<String>) {
                    // With package "p.q", product "p.q.12345.sub" gives "12345": the package
                    // prefix is stripped and the first dot segment is kept.
                    val skuId = productId.replace(AppContext.get().packageName + ".", "").split(".")[0]
                    // The sku id must be at least two characters long, or substring throws.
                    val prefix = skuId.substring(0, 2)
                    // Ids starting with "70" are never added as purchased.
                    if (prefix == "70") {
                        continue
                    }
                    subscriptionManager.addPurchasedSku(skuId)
                }
                subscriptionManager.restore(arg3 as SplashActivityV2)
                (arg4 as SplashStepLambda).invoke()
                return Unit
            }
            10 -> {
                val date = arg1 as Date
                val endDate = arg2 as Date
                val startDay = DateHelpers.startOfDay(date)
                val unit = ChronoUnit.DAYS
                val startTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(startDay.time), TimeZone.getDefault().toZoneId())
                val endTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(endDate.time), TimeZone.getDefault().toZoneId())
                // Whole days from the start of the first date's day to the end date, in the
                // default time zone. For example, day 1 at 10:00 to day 4 at 09:00 gives 3.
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
                            // Offsets run from 0 to days inclusive, stepping back 24 h from the
                            // end date. With days = 3 this yields 4 entries.
                            val offsetMillis = -86400000L * offset
                            val day = Date()
                            day.time = endDate.time + offsetMillis
                            val entity = (arg4 as BookUsageManager).historyStore.historyFor(day)
                            val today = DateHelpers.startOfDay(now)
                            val dayUnit = ChronoUnit.DAYS
                            val todayTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(today.time), TimeZone.getDefault().toZoneId())
                            val dayTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(day.time), TimeZone.getDefault().toZoneId())
                            // This is true or null, never false.
                            val isToday = if (dayUnit.between(todayTime, dayTime).toInt() == 0) true else null
                            val label = DateHelpers.format("yyyyMMdd", day)
                            val minutes = entity.minutes.toInt()
                            val countQuizCorrect = entity.countQuizCorrect
                            val countQuizWrong = entity.countQuizWrong
                            // Inserting at index 0 puts the oldest day first in the output.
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
                val value = (arg4 as MutableStateHolder).value as String
                // indexOf gives -1 when the selected value is not in the array, and -1 is passed
                // on unchanged.
                val index = (arg2 as Array<String>).indexOf(value)
                (arg1 as ProfileChangeLambda).invoke(index)
                (arg3 as ProfileActionLambda).invoke()
                return Unit
            }
        }
        return Unit
    }
}
