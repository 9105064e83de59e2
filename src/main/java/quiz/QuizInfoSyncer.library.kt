// The members of the merged class QuizInfoSyncer that are the internals of libraries (an RxJava-style
// stream stage and the Firebase Remote Config fetch), moved here unchanged. They stay out of the build.
package quiz

import K7.f_2
import V6.p_2
import Zc.j_2
import adapters.FunctionAdapter
import app.billing.PurchaseAckCoroutine
import app.callback.CallbackDispatcher
import checks.ArgumentChecks
import com.android.billingclient.api.Purchase
import config.FetchClientException
import config.FetchException
import coroutines.CoroutineLauncher
import coroutines.IoDispatcher
import executor.CoroutineUtils
import app.functional2.Transformer
import app.quiz.BookCodeCheckHandler
import app.quiz.PurchaseTask
import installations.InstallationToken
import io.realm.u_2
import io.realm.v_2
import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson
import jp.co.valnerio.lanbelix.realm.models.DBQuizCategoryMain
import jp.co.valnerio.lanbelix.realm.models.DBQuizCategorySub
import jp.co.valnerio.lanbelix.realm.models.DBQuizCategoryUsedDate
import jp.co.valnerio.lanbelix.realm.models.DBQuizEntity
import jp.co.valnerio.lanbelix.realm.models.DBQuizInfo
import jp.co.valnerio.lanbelix.realm.models.DBQuizOption
import jp.co.valnerio.lanbelix.realm.models.DBQuizUsageEntity
import loader.ItemConverter
import loader.ItemLoader
import loader.ItemMapper
import loader.ItemTransform
import md.k_2
import observable.CollectingSource
import observable.IterableSource
import observable.OperatorSource
import observable.StageSource
import proto.ListResponse
import ui.sort.BillingRepository
import app.data.AppSetupCallbacks
import single.MappedSingle
import app.sort.MultiComparator
import streams.StreamDefaults
import app.realm.sync.QuizSyncContext
import tasks.FetchTask
import tasks.PendingTask
import util.CollectionUtils3
import java.util.Date

/**
 * The five untyped fields mean different things to each method. apply casts them to an ItemLoader,
 * a String parameter and three mapping stages. fetchQuizConfig casts them to a FetchHandler, two
 * tasks, a Date and a map of custom variables. An instance built for one method throws
 * ClassCastException if the other is called.
 */
private class QuizInfoSyncerLibraryMembers(val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val fifth: Any?) : FetchTask, Transformer {
    /**
     * Turns a ListResponse into a single result over its items, and builds the pipeline without
     * running it. Each item passes through an ItemMapper over first, then AppSetupCallbacks with
     * second, then third, fourth and fifth in that order. The items are then sorted with
     * MultiComparator(24), buffered and collected, and the MappedSingle finishes with
     * ItemConverter(first, second).
     */
    override fun apply(value: Any?): Any {
        val response = value as ListResponse
        val source = this.first as ItemLoader
        val items = response.getItems()
        val initialBufferSize = StreamDefaults.bufferSize
        // The items are checked for null before any stage is built.
        ArgumentChecks.requireNonNull(items, "source is null")
        val iterableSource = IterableSource(items, 2)
        val sourceFilter = ItemMapper(source, 2)
        val query = OperatorSource(iterableSource, sourceFilter, 0)
        val param = this.second as String
        val hierarchy = AppSetupCallbacks(param, 7)
        // The map order matters: the output of third is what fourth receives, and the output of
        // fourth is what fifth receives.
        val mapped: StageSource = OperatorSource(query, hierarchy, 0).map(this.third as ItemMapper).map(this.fourth as ItemConverter).map(this.fifth as ItemTransform)
        val comparator = MultiComparator(24)
        val collected = OperatorSource(mapped)
        val adapter = FunctionAdapter(comparator, 27)
        val sorted = OperatorSource(collected, adapter, 1)
        val bufferSize = StreamDefaults.bufferSize
        // The buffer size comes from StreamDefaults and must be positive before the buffering
        // stage is made.
        ArgumentChecks.requirePositive(bufferSize, "bufferSize")
        val buffered = StageSource(sorted, bufferSize)
        val terminal = CollectingSource(buffered)
        val finisher = ItemConverter(source, param, 0)
        return MappedSingle(terminal, finisher, 0)
    }

    /**
     * Returns a task for one Remote Config fetch. It fails with a FetchClientException if either
     * installation task did not complete as expected, and otherwise follows the fetch.
     */
    override fun fetchQuizConfig(request: PendingTask?): Any {
        val currentTime = this.fourth as Date?
        val customVariables = this.fifth as HashMap<String, String>?
        val fetchHandler = this.first as FetchHandler
        val installationIdTask = this.second as p_2
        val requestTask: p_2
        // The installation ID task is tested before the token task. If j() is false on both, the
        // failure names the ID, and its cause is installationIdTask.g().
        if (!installationIdTask.j()) {
            requestTask = CoroutineUtils.failedTask(FetchClientException("Firebase Installations failed to get installation ID for fetch.", installationIdTask.g()))
        } else {
            val installationTokenTask = this.third as p_2
            if (!installationTokenTask.j()) {
                requestTask = CoroutineUtils.failedTask(
                    FetchClientException("Firebase Installations failed to get installation auth token for fetch.", installationTokenTask.g())
                )
            } else {
                // Both the ID and the token come from the results of their tasks and go unchanged
                // to fetchHandler.fetch, together with the time and custom variables.
                val installationId = installationIdTask.h() as String?
                val token = (installationTokenTask.h() as InstallationToken).token
                // Only a FetchException becomes a failed task. Any other exception from fetch
                // reaches the caller.
                requestTask = try {
                    val fetchResponse = fetchHandler.fetch(installationId, token, currentTime, customVariables)
                    // A response with a nonzero status is handed back at once in a completed task.
                    // Only status 0 stores its configs in configCache.
                    if (fetchResponse.status != 0) {
                        CoroutineUtils.completedTask(fetchResponse)
                    } else {
                        // For status 0 the returned task is the one chained from the cache put,
                        // run on fetchHandler.executor with a CallbackDispatcher of kind 9 that
                        // holds the response.
                        fetchHandler.configCache.put(fetchResponse.configs).l(fetchHandler.executor, CallbackDispatcher(fetchResponse, 9))
                    }
                } catch (exception: FetchException) {
                    CoroutineUtils.failedTask(exception)
                }
            }
        }
        return requestTask
    }
}
