/*
 * Packs many small callbacks into one Function1 type. The integer kind fixed at construction picks
 * the body in invoke. The two captured slots hold that body's closure state, whose types differ by
 * kind and are cast back at call time, so a slot of the wrong type fails only when invoked.
 * Callback kinds return Unit, while kinds 1, 4 and 28 and the fallback branch return a computed
 * value. Several kinds turn a task's error code into an Exception whose message is built by
 * AppHelpers.buildResultEntityKey at WARNING level.
 */
package app.quiz2

import app.quiz.BookUsageRepository

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import app.book.BaseApiTask
import app.book.BookSearchTask
import app.book.SendCourseResultTask
import app.renrovia.OfferDialogFragment
import app.renrovia.offerSuccess
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.course.QuizCallbackLambda
import app.dispatch2.DispatchLambda
import app.quiz.SubscriptionManager
import app.common.AppHelpers
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.ui.BaseActivity
import jp.co.valnerio.lanbelix.entity.jsonData
import jp.co.valnerio.lanbelix.entity.jsonDataVarName
import jp.co.valnerio.lanbelix.realm.models.DBBookUsage
import jp.co.valnerio.lanbelix.realm.models.DBQuizEntity
import jp.co.valnerio.lanbelix.realm.models.DBQuizUsageEntity
import jp.co.valnerio.lanbelix.viewcontroller2.splash.SplashActivityV2
import jp.co.valnerio.lanbelix.domain.entity.ApiBookDataResult
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity
import jp.co.valnerio.lanbelix.domain.entity.ObmeVioType
import kotlin.jvm.internal.Ref
import timber.log.Timber
import android.content.Context
import io.realm.RealmQuery

/**
 * Shared one-argument lambda; [kind] selects which body runs.
 */
class SwitchLambda(
    private val captured: Any?,
    private val kind: Int,
    private val capturedSecond: Any?
) : Function1<Any?, Any?> {

    constructor(purchaseManager: QuizPurchaseManager, callback: Function1<Exception, Any?>) :
        this(purchaseManager, 5, callback)

    constructor(manager: ObmeVioManager, callback: Function1<Exception, Any?>) :
        this(manager, 7, callback)

    /**
     * The manager argument is not kept; only the activity and the callback reach the slots that
     * kind 8 uses.
     */
    constructor(manager: BookUsageManager, activity: SplashActivityV2, callback: DispatchLambda) :
        this(activity, 8, callback)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // API task completion: an error code goes to captured as an Exception, otherwise the
            // no-argument capturedSecond runs.
            0 -> {
                val task = p1 as BaseApiTask
                if (task.errorCode != null) {
                    val logId = AppHelpers.buildResultEntityKey(
                        LogLevel2.WARNING,
                        task.errorCode!!
                    )
                    val func = captured as (Exception) -> Any?
                    func.invoke(Exception(logId))
                } else {
                    val func = capturedSecond as () -> Any?
                    func.invoke()
                }
                return Unit
            }
            1 -> {
                val bookID = p1 as String
                // Looks up the book's level; any Throwable from the lookup is logged and, like a
                // null level, yields an empty list.
                return (try {
                    val repo = captured as BookUsageManager
                    val context = capturedSecond as Context
                    val usage = repo.cache.loadBookInfo(context, bookID)
                    usage.info.level
                } catch (e: Throwable) {
                    Timber.e(e)
                    null
                }) ?: emptyList<kotlin.Any?>()
            }
            // Book search completion: captured receives errors and capturedSecond receives the SKU
            // code.
            2 -> {
                val task = p1 as BaseApiTask
                val errorCallback = captured as (Any?) -> Any?
                val onSuccess = capturedSecond as (Any?) -> Any?
                if (task.errorCode != null) {
                    val logId = AppHelpers.buildResultEntityKey(
                        LogLevel2.WARNING,
                        task.errorCode!!
                    )
                    errorCallback.invoke(Exception(logId))
                } else {
                    // A task that is not a BookSearchTask counts as having no results, so it also
                    // ends in the no-SKU error.
                    val results = if (task is BookSearchTask) task.searchResults else emptyList<kotlin.Any?>()
                    // Only the first result is checked; an empty code1 on it is treated the same
                    // as no results.
                    if (results.isNotEmpty() && (results[0] as ApiBookDataResult).code1.isNotEmpty()) {
                        val alcSkuId = (results[0] as ApiBookDataResult).code1
                        onSuccess.invoke(alcSkuId)
                    } else {
                        val logId = AppHelpers.buildResultEntityKey(
                            LogLevel2.WARNING,
                            ErrorCode.serverAPIOperationNoResultAlcSkuId
                        )
                        errorCallback.invoke(Exception(logId))
                    }
                }
                return Unit
            }
            3 -> {
                // The shared flag is set before continuing, so the continuation sees the new
                // value.
                val isActiveSubscription = p1 as Boolean
                (captured as Ref.BooleanRef).element = isActiveSubscription
                (capturedSecond as Function0<*>).invoke()
                return Unit
            }
            4 -> {
                val downloaded = p1 as ApiDownloadEntity
                val isActiveSubscription = (captured as Ref.BooleanRef).element
                // For a non-subscriber the entity comes back unchanged; for a subscriber whatever
                // setPayed returns is passed on.
                return if (isActiveSubscription) {
                    val pm = capturedSecond as QuizPurchaseManager
                    downloaded.setPayed(
                        pm.accessChecker.getPlusReceipt(),
                        "jp.co.valnerio.lanbelix.plus",
                        true,
                        null,
                        pm.accessChecker.getLanbelixUserId()
                    )
                } else {
                    downloaded
                }
            }
            5 -> {
                val throwable = p1 as Exception
                val pm = captured as QuizPurchaseManager
                // Takes the runner that QuizLoadAction stores in disposable off the main handler
                // before forwarding the error, so it stops reposting every 300 ms; a null
                // disposable skips this.
                pm.disposable?.let { pm.mainHandler.removeCallbacks(it) }
                val originalCallback = capturedSecond as Function1<Exception, Any?>
                originalCallback.invoke(throwable)
                return Unit
            }
            6 -> {
                // Here onSuccess sits in captured and onError in capturedSecond, the reverse of
                // the order in kinds 0 and 2.
                val task = p1 as BaseApiTask
                val onError = capturedSecond as QuizCallbackLambda
                if (task.errorCode != null) {
                    val logId = AppHelpers.buildResultEntityKey(
                        LogLevel2.WARNING,
                        task.errorCode!!
                    )
                    onError.invoke(Exception(logId))
                } else {
                    val onSuccess = captured as QuizCallbackLambda
                    // A missing rankMissionResult, or a task of another type, is reported as a
                    // JSON decode error.
                    val courseResult = if (task is SendCourseResultTask) task.rankMissionResult else null
                    if (courseResult != null) {
                        onSuccess.invoke(courseResult)
                    } else {
                        val logId = AppHelpers.buildResultEntityKey(
                            LogLevel2.WARNING,
                            ErrorCode.serverAPIOperationJsonDecodeError
                        )
                        onError.invoke(Exception(logId))
                    }
                }
                return Unit
            }
            7 -> {
                val exception = p1 as Exception
                Timber.e(exception)
                val manager = captured as ObmeVioManager
                // The flag is cleared before the error is forwarded, so the callback already sees
                // isSending as false.
                manager.isSending = false
                val onError = capturedSecond as Function1<Exception, Any?>
                onError.invoke(exception)
                return Unit
            }
            8 -> {
                val verifyAndProcess = p1 as Function0<Unit>
                // SubscriptionManager.queryPurchases gets two callbacks: one runs the
                // DelegatingAction built around the continuation, and the other forwards its
                // argument to capturedSecond.
                val wrappedFunc = DelegatingAction(verifyAndProcess, 4)
                val activity = captured as SplashActivityV2
                val onSuccess = capturedSecond as (Any?) -> Any?
                SubscriptionManager.queryPurchases(
                    activity,
                    "inapp",
                    { wrappedFunc() },
                    { onSuccess(it) }
                )
                return Unit
            }
            9 -> {
                // The list is stored first so the continuation can read it from the reference.
                val historyPref = p1 as List<*>
                (captured as Ref.ObjectRef<Any?>).element = historyPref
                (capturedSecond as Function0<*>).invoke()
                return Unit
            }
            10 -> {
                // Finds the most recently listened book usage, stores it or null in captured, then
                // runs the callback given as the argument.
                val callback = p1 as Function0<*>
                val manager = capturedSecond as BookUsageManager
                val repo = manager.usageStore
                // The type is fixed to LISTEN, so the listen timestamps decide which usage is
                // newest.
                val obmeVioType = ObmeVioType.LISTEN

                var mostRecentLastUse: BookUsageEntity? = null
                val result = if (obmeVioType == ObmeVioType.QUIZ) {
                    val logId = AppHelpers.buildResultEntityKey(
                        LogLevel2.WARNING,
                        ErrorCode.invalidHistoryType
                    )
                    throw Exception(logId)
                } else {
                    val data = DBBookUsage.jsonDataVarName
                    val database = repo.repository.database
                    // Only rows whose JSON column is non-empty are read; they are then copied out
                    // of Realm as unmanaged objects.
                    val query: RealmQuery<DBBookUsage> = database.openRealm().realm.where(DBBookUsage::class.java)
                    query.notEqualTo(data, "")
                    val realm = query.findAll()
                    val copiedFromRealm = database.openRealm().realm.copyFromRealm(realm)
                    if (copiedFromRealm.isNotEmpty()) {
                        for (usage in copiedFromRealm) {
                            // Each row's JSON is parsed into a BookUsageEntity, with dates read as
                            // RFC 3339 strings; a row that parses to null is skipped.
                            val nextUsage: BookUsageEntity? = Moshi.Builder().add(java.util.Date::class.java, Rfc3339DateJsonAdapter().nullSafe()).add(KotlinJsonAdapterFactory()).build()
                                .adapter<BookUsageEntity>(BookUsageEntity::class.java, Util.NO_ANNOTATIONS, null)
                                .fromJson((usage as DBBookUsage).jsonData) as BookUsageEntity?
                            if (nextUsage != null && (
                                mostRecentLastUse == null || (
                                    if (obmeVioType == ObmeVioType.LISTEN) mostRecentLastUse.listen.lastUse.compareTo(nextUsage.listen.lastUse) < 0
                                    else if (obmeVioType == ObmeVioType.READ) mostRecentLastUse.read.lastUse.compareTo(nextUsage.read.lastUse) < 0
                                    else mostRecentLastUse.lastUse.compareTo(nextUsage.lastUse) < 0
                                )
                            )) {
                                // Only a strictly later timestamp replaces the current pick, so
                                // with equal times the first row read is kept; for rows at t1 < t2
                                // the t2 row wins.
                                mostRecentLastUse = nextUsage
                            }
                        }
                        // The newest usage is dropped when its timestamp equals
                        // AppHelpers.getCutoffDate(), so the result is null when there are no
                        // rows, none parse, or the newest sits at the cutoff.
                        when (obmeVioType) {
                            ObmeVioType.LISTEN -> mostRecentLastUse?.let {
                                if (it.listen?.lastUse != AppHelpers.getCutoffDate()) it else null
                            }
                            ObmeVioType.READ -> mostRecentLastUse?.let {
                                if (it.read?.lastUse != AppHelpers.getCutoffDate()) it else null
                            }
                            else -> mostRecentLastUse?.let {
                                if (it.lastUse != AppHelpers.getCutoffDate()) it else null
                            }
                        }
                    } else {
                        null
                    }
                }
                (captured as Ref.ObjectRef<BookUsageEntity?>).element = result
                // The reference is written before the callback, which runs whether or not a usage
                // was found.
                if (result == null) {
                    callback.invoke()
                } else {
                    callback.invoke()
                }
                return Unit
            }
            17 -> {
                val exception = p1 as Exception
                val dialogFragment = captured as OfferDialogFragment
                // offerSuccess runs on the main thread in the dialog's lifecycleScope, so the
                // launched work is cancelled if the dialog's lifecycle is destroyed first.
                val scope = dialogFragment.lifecycleScope
                val activity = capturedSecond as BaseActivity
                scope.launch(Dispatchers.Main) { offerSuccess(activity, exception, dialogFragment) }
                return Unit
            }
            28 -> {
                val realm = p1 as io.realm.Realm
                val dbQuizEntity = captured as DBQuizEntity
                // The entity passed in is mutated in place and returned. tmpUseCount goes up by
                // exactly one for each call.
                dbQuizEntity.tmpUseCount = dbQuizEntity.tmpUseCount + 1
                // copyToRealm returns the managed copy, and that copy, not the object from the
                // factory, is linked as the entity's usage.
                val realmQueryResult = realm.copyToRealm((capturedSecond as () -> Any?).invoke() as DBQuizUsageEntity)
                dbQuizEntity.usage = realmQueryResult as DBQuizUsageEntity
                return dbQuizEntity
            }
            else -> {
                // The slots are swapped compared with kind 28: captured is the usage factory and
                // capturedSecond is the entity. Every kind without its own branch lands here and
                // casts its argument to Realm.
                val realm = p1 as io.realm.Realm
                // Unlike kind 28, this attaches a fresh usage object without touching tmpUseCount.
                val realmQueryResult = realm.copyToRealm((captured as () -> Any?).invoke() as DBQuizUsageEntity)
                val dbQuizEntity = capturedSecond as DBQuizEntity
                dbQuizEntity.usage = realmQueryResult as DBQuizUsageEntity
                return dbQuizEntity
            }
        }
    }
}
