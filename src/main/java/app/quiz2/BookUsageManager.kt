/*
 * Wraps BookUsageRepository and the backend chosen by realm.selectBackend() to read and write book
 * usage, quiz usage and the ignored-book list. Most methods return an Exception? or an (error,
 * value) pair instead of throwing. refreshUsage shares Ref holders between a fetch lambda and
 * QuizUsageDiffAction, which diffs server against local quiz usages. syncUsageIfNewer and
 * syncQuizUsages hand work to SaveUsageLambda and syncQuizUsageCoroutine.
 */
package app.quiz2

import java.util.Date
import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizUsageEntity
import jp.co.valnerio.lanbelix.domain.entity.display.CourseType
import jp.co.valnerio.lanbelix.domain.entity.display.QuizCategoryUsedInfo
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.network.request.library.PostLibraryQuizCategoryUsedDateRequestBody
import app.delegate.DelegateFactory
import app.quiz.BookStore
import app.quiz.SubscriptionManager
import app.quiz.BookUsageRepository
import app.quiz.BookFileLoader
import app.multi.TaggedWrapper
import app.model.AppConfig
import app.model.Logger
import app.common.AppHelpers
import app.permission3.LogLevel2
import app.permission3.ErrorCode
import app.usage.UsageFetchCallback
import app.usage.SaveUsageLambda
import timber.log.Timber
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BookUsageManager(
    val repository: Repository,
    val realm: DelegateFactory,
    val cache: BookStore,
    val dataSource: SubscriptionManager,
    val usageStore: BookUsageRepository,
    val config: BookFileLoader,
    val clock: TaggedWrapper
) : BaseAsyncUseCase() {

    /**
     * Any failure is replaced by a new Exception keyed WARNING/failedToParseJson, with an empty
     * list as the value; the original exception is dropped.
     */
    fun loadUsages(): Pair<Exception?, Any?> = try {
        val json = usageStore.getIgnoreStudyBooks()
        val list = json
        null to list
    } catch (e: Exception) {
        val ex = Exception(AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.failedToParseJson))
        ex to emptyList<Any>()
    }

    /**
     * The three study-time totals are summed and divided by 60, truncating: 100+50+30=180 gives 3,
     * and 179 gives 2.
     */
    fun totalMinutes(): Pair<Exception?, Any?> = try {
        val totals = usageStore.getStudyTimeTotals()
        val total = (totals.first + totals.second + totals.third).toDouble()
        val minutes = (total / 60).toInt()
        null to minutes
    } catch (e: Exception) {
        e to 0
    }

    fun findBookUsage(alcSkuId: String): Pair<Exception?, Any?> = try {
        val usage = usageStore.getBookUsage(alcSkuId)
        null to usage
    } catch (e: Exception) {
        e to null
    }

    /**
     * Both holders start as empty lists, so a fetch that yields nothing still gives the diff step
     * lists to compare.
     */
    fun refreshUsage(alcSkuId: String, onComplete: (Any?, Any?) -> Unit){
        val error = Ref.ObjectRef<Exception?>()
        val localUsages = Ref.ObjectRef<Any?>().apply { element = emptyList<QuizUsageEntity>() }
        val serverUsages = Ref.ObjectRef<Any?>().apply { element = emptyList<QuizUsageEntity>() }
        runSafelyWithCallback(
            { next: () -> Any? ->
                // The fetch step: the local usages since
                // the cutoff, then the server's; a server error is kept for the diff step.
                localUsages.element = usageStore.getQuizUsages(alcSkuId, AppHelpers.getCutoffDate())
                realm.selectBackend().fetchQuizUsage(alcSkuId, AppHelpers.getCutoffDate()) { e, records ->
                    error.element = e
                    serverUsages.element = records.map { QuizUsageEntity(it) }
                    // next() is called only after the server records and error are stored, so the
                    // diff action reads filled holders.
                    next()
                }
            },
            QuizUsageDiffAction(error, localUsages, serverUsages, onComplete, this),
            { failure -> onComplete(failure, null) }
        )
    }

    /**
     * Loads the ignored-book list, drops the first entry equal to alcSkuId and saves it back. If
     * the load fails nothing is written, and every error is only logged.
     */
    fun removeUsage(alcSkuId: String) {
        try {
            val result = loadUsages()
            if (result.first == null) {
                val current = result.second as Collection<Any>
                val updated = current.toMutableList()
                updated.remove(alcSkuId)
                saveUsageList(updated)?.let { Timber.e(it) }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Saves quiz category use locally and, in course or library mode, posts it to the backend too.
     * The first exception from either step is logged and returned; null means done or skipped.
     */
    fun recordCategoryUsed(courseType: CourseType, alcSkuId: String, mode: QuizCategoryUsedInfo.QuizCategoryMode, opt: List<Any>): Exception? {
        // toBコースでは保存しない
        if (AppConfig.defaultRegion == Logger.TO_B_COURSE) return null

        try {
            usageStore.syncQuizInfo(courseType, alcSkuId, mode, opt.map(Any::toString), Date(), AppHelpers.isLibraryMode())
            if (AppHelpers.isCourseOrLibraryMode()) {
                val postLibraryQuizCategoryUsedDateRequestBody = arrayListOf<PostLibraryQuizCategoryUsedDateRequestBody>(PostLibraryQuizCategoryUsedDateRequestBody(alcSkuId, opt.map(Any::toString)))
                realm.selectBackend().postCategoryUsedDates(postLibraryQuizCategoryUsedDateRequestBody)
            }
        } catch (e: Exception) {
            Timber.e(e)
            return e
        }
        return null
    }
    /**
     * removeUsage logs its own errors, so only a failure from saveBookUsage is returned here.
     */
    fun saveUsage(usage: BookUsageEntity): Exception? = try {
        removeUsage(usage.alcSkuId)
        usageStore.saveBookUsage(usage)
        null
    } catch (e: Exception) {
        Timber.e(e)
        e
    }

    fun syncUsageIfNewer(
        usage: BookUsageEntity,
        updateDefaultQuizUsageDateTime: Boolean,
        untilDrmAfterCallback: Boolean,
        onComplete: (Any?) -> Unit
    ) {
        val backend = realm.selectBackend()
        // When lastUse is not after defaultDate (equal included), onComplete gets null and no
        // backend call is made.
        if (usage.lastUse <= usage.defaultDate) {
            onComplete(null)
            return
        }
        val alcSkuId: String = usage.alcSkuId
        // With a user id, the stored usage is
        // fetched and the newer one saved over it.
        backend.checkUserId { e ->
            if (e != null) onComplete(e)
            else backend.fetchUsage(alcSkuId, UsageFetchCallback(SaveUsageLambda(usage, updateDefaultQuizUsageDateTime, untilDrmAfterCallback, backend, onComplete)))
        }
    }

    /**
     * Entries are stored as their toString values; any failure becomes the
     * WARNING/failedToParseJson exception.
     */
    fun saveUsageList(usageArray: List<Any>): Exception? = try {
        val value = usageArray.map(Any::toString)
        usageStore.setIgnoreStudyBooks(value)
        null
    } catch (e: Exception) {
        Exception(AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.failedToParseJson))
    }

    fun syncQuizUsages(alcSkuId: String, datas: List<QuizUsageEntity>, callback: (Any?) -> Unit) {
        // Runs in GlobalScope on the main dispatcher, so the sync is not tied to any caller's
        // lifecycle.
        GlobalScope.launch(Dispatchers.Main) {
            syncQuizUsageCoroutine(datas, this@BookUsageManager, alcSkuId, callback)
        }
    }
}
