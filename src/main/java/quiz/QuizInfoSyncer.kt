/*
 * Holds five untyped values given at construction, and each method casts them to the types it
 * needs, so the slots mean different things in each method. onBillingResult uses them to run a
 * purchase task, report 900 to a callback, or launch an acknowledgement coroutine on the IO
 * dispatcher. n rebuilds a DBQuizInfo for one SKU id from quiz JSON: title, question count, a main
 * and sub category tree, usages and two used dates. It then files each quiz entity under its
 * matching sub-category.
 */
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

class QuizInfoSyncer(
    first: Any?,
    second: Any?,
    third: Any?,
    fourth: Any?,
    fifth: Any?,
) : u_2 {

    val first: Any?

    val second: Any?

    val third: Any?

    val fourth: Any?

    val fifth: Any?

    init {
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    /**
     * The casts need the attempts object, handler, task, repository and purchase in this slot
     * order. When result.b is 0 the task runs; otherwise attempts.a chooses between reporting 900
     * and launching PurchaseAckCoroutine.
     */
    fun onBillingResult(result: f_2) {
        val attempts = this.first as kotlin.jvm.internal.u_2
        val callback = this.second as BookCodeCheckHandler
        val purchaseTask = this.third as PurchaseTask
        val repository = this.fourth as BillingRepository
        val purchase = this.fifth as Purchase
        if (result.b != 0) {
            if (attempts.a == 0) {
                callback.invoke(900)
            } else {
                CoroutineLauncher.`launch$default`(IoDispatcher.dispatcher, null, null, PurchaseAckCoroutine(attempts, repository, purchase, purchaseTask, callback, null), 3)
            }
        } else {
            purchaseTask.invoke()
        }
    }


    /**
     * Expects the SKU id, the title, a QuizSyncContext, a StructQuizJson and a usage key in the
     * five slots, in that order.
     */
    override fun n(realm: v_2) {
        val skuId = this.first as String
        val quizTitle = this.second as String
        val context = this.third as QuizSyncContext
        val json = this.fourth as RepositoryJson.StructQuizJson
        val usageKey = this.fifth as String
        val infoQuery = realm.t0(DBQuizInfo::class.java)
        infoQuery.f("alcSkuId", skuId)
        val storedInfo = infoQuery.h() as DBQuizInfo?
        val info = (if (storedInfo == null) null else realm.d0(storedInfo) as DBQuizInfo?) ?: DBQuizInfo(skuId)
        info.title = quizTitle
        val questionCount = context.questionNum.invoke(json) as Int?
        if (questionCount != null) {
            info.option = DBQuizOption(questionCount)
        }
        // Rows with an empty sub name start a main category; rows with an empty main name add a sub to the last one.
        val mains = ArrayList<DBQuizCategoryMain>()
        for (row in context.list.invoke(json) as Iterable<j_2>) {
            val mainName = row.a as String
            val subName = row.b as String
            // Example, with a dash meaning an empty name: rows A/-, -/x, -/y, B/-, -/z give A at 0
            // holding x at 0 and y at 1, then B at 1 holding z at 0. A sub row seen before any
            // main is dropped, and a row with both names set is ignored.
            if (subName.length == 0) {
                // The position is this main's own index within mains.
                mains.add(DBQuizCategoryMain(mainName, mains.size))
            } else if (mainName.length == 0) {
                val parentData = CollectionUtils3.lastOrNull(mains) as DBQuizCategoryMain?
                if (parentData != null) {
                    // The new sub's order is its index within the main's subs.
                    parentData.questions.add(DBQuizCategorySub(subName, parentData.questions.size))
                }
            }
        }
        // Items are replaced only when at least one main was parsed, so a list with no mains keeps
        // the stored categories.
        if (!mains.isEmpty()) {
            info.items.clear()
            info.items.addAll(mains)
        }
        val usageQuery = realm.t0(DBQuizUsageEntity::class.java)
        usageQuery.f("alcSkuId", skuId)
        val usages = realm.f0(usageQuery.g())
        // The map's keys are looked up with whatever context.quizId returns for each item in the
        // loop below.
        val usageMappers = context.usages.invoke(usages, skuId, usageKey) as Map<Any?, Any?>
        val usedDateQuery = realm.t0(DBQuizCategoryUsedDate::class.java)
        usedDateQuery.f("alcSkuId", skuId)
        usedDateQuery.f("lanbelixChannel", "consumer")
        val consumerDate = usedDateQuery.h() as DBQuizCategoryUsedDate?
        info.primaryCategoryUsedDate = if (consumerDate != null) realm.d0(consumerDate) as DBQuizCategoryUsedDate? else null
        val businessDateQuery = realm.t0(DBQuizCategoryUsedDate::class.java)
        businessDateQuery.f("alcSkuId", skuId)
        businessDateQuery.f("lanbelixChannel", "business")
        val businessDate = businessDateQuery.h() as DBQuizCategoryUsedDate?
        info.secondaryCategoryUsedDate = if (businessDate != null) realm.d0(businessDate) as DBQuizCategoryUsedDate? else null
        for (item in context.data.invoke(json) as Iterable<*>) {
            val entity = context.dbQuizEntity.invoke(item) as DBQuizEntity
            val usageMapper = usageMappers.get(context.quizId.invoke(item)) as k_2?
            if (usageMapper != null) {
                entity.usage = usageMapper.invoke(item) as DBQuizUsageEntity?
            } else {
                for (usageEntity in usages as ArrayList<DBQuizUsageEntity>) {
                    // The first usage whose userId equals the entity id is kept, because later
                    // matches find usage already set.
                    if (usageEntity.userId == entity.id && entity.usage == null) {
                        entity.usage = usageEntity
                    }
                }
            }
            // Try the first sub-category of the first main category before searching all of them.
            val firstMain = CollectionUtils3.firstOrNull(info.items) as DBQuizCategoryMain?
            val firstSubs = firstMain?.questions
            // If the item's level-1 and level-2 names equal the first main and its first sub, that
            // sub is used without a search. A missing first sub gives a null name, which matches
            // only a null categoryLv2 result.
            var sub: DBQuizCategorySub? = if (firstSubs != null) CollectionUtils3.firstOrNull(firstSubs) as DBQuizCategorySub? else null
            val name: String? = sub?.name
            val subNameOf: k_2 = context.categoryLv2
            val subMatches = name == subNameOf.invoke(item)
            val mainNameOf: k_2 = context.categoryLv1
            if (!subMatches || firstMain?.name != mainNameOf.invoke(item)) {
                sub = null
                // Every main with the item's level-1 name is scanned, and sub is overwritten on
                // each name match, so the last matching sub wins. No match leaves sub null.
                for (main in info.items) {
                    if (main.name != mainNameOf.invoke(item)) {
                        continue
                    }
                    for (candidate in main.questions) {
                        if (candidate.name != subNameOf.invoke(item)) {
                            continue
                        }
                        sub = candidate
                    }
                }
            }
            // An item with no matching sub, or whose sub has a null items list, is not attached
            // anywhere.
            if (sub != null) {
                sub.items?.add(entity)
            }
        }
        // Runs once, after every field, category and entity has been set on info.
        realm.s0(info)
    }
}
