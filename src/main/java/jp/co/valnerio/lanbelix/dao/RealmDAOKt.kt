/*
 * Builds the data-access sources for each kind of user data as extension functions on RealmHelper,
 * all backed by the same Realm instance. Each function casts its receiver to RealmHelperImpl to
 * reach that realm, so calling it on any other implementation throws ClassCastException. Most
 * sources get a mapper lambda that receives a network response, an optional user id and a `find`
 * lookup. The mapper reuses the stored record `find` returns, or builds a new one, then copies the
 * response into it through the entity `set`/`update` extensions. Response types a mapper does not
 * recognise yield null.
 */
package jp.co.valnerio.lanbelix.dao

import app.model.AppConfig
import app.model.Environment2 as Environment

import io.realm.RealmList

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

import jp.co.valnerio.lanbelix.domain.entity.display.CourseType
import jp.co.valnerio.lanbelix.domain.entity.display.QuizCategoryUsedInfo
import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson
import jp.co.valnerio.lanbelix.entity.invoke
import jp.co.valnerio.lanbelix.entity.set
import jp.co.valnerio.lanbelix.entity.setQuizCategoryUsedDate
import jp.co.valnerio.lanbelix.entity.getTmpStruct
import jp.co.valnerio.lanbelix.entity.update
import jp.co.valnerio.lanbelix.entity.updateOtherThanAnyColumns
import jp.co.valnerio.lanbelix.network.response.GetMarkSheetExamResponse
import jp.co.valnerio.lanbelix.network.response.GetUserBookFavoriteResponse
import jp.co.valnerio.lanbelix.network.response.GetUserBookUsageResponse
import jp.co.valnerio.lanbelix.network.response.GetUserQuizCategoryUsedDateResponse
import jp.co.valnerio.lanbelix.network.response.GetUserQuizUsageResponse
import jp.co.valnerio.lanbelix.network.response.GetUserObmeVioResponse
import jp.co.valnerio.lanbelix.network.response.coupon.GetUserCouponResponse
import jp.co.valnerio.lanbelix.network.response.coupon.PatchUserCouponResponse
import jp.co.valnerio.lanbelix.network.response.coupon.PostUserCouponResponse
import jp.co.valnerio.lanbelix.network.response.news.GetUserNewsResponse
import jp.co.valnerio.lanbelix.network.response.news.NewsContentResponse
import jp.co.valnerio.lanbelix.realm.models.DBBookFavorite
import jp.co.valnerio.lanbelix.realm.models.DBBookUsage
import jp.co.valnerio.lanbelix.realm.models.DBCoupon
import jp.co.valnerio.lanbelix.realm.models.DBMarkSheetExam
import jp.co.valnerio.lanbelix.realm.models.DBNewsData
import jp.co.valnerio.lanbelix.realm.models.DBQuizCategoryUsedDate
import jp.co.valnerio.lanbelix.realm.models.DBQuizEntity
import jp.co.valnerio.lanbelix.realm.models.DBQuizUsageEntity
import jp.co.valnerio.lanbelix.realm.models.DBObmeVio

import app.realm.sync.CategoryUsedDateStore
import app.realm.sync.CouponRepository
import app.realm.sync.FavoriteSource
import app.realm.sync.MarkSheetExamSource
import app.realm.sync.NewsSource
import store.QuizEntitySource
import store.QuizInfoSource
import app.realm.sync.QuizUsageStore
import app.realm.sync.BaseRealmResource as RealmHelper
import app.realm.sync.RealmResource as RealmHelperImpl
import app.realm.sync.ObmeVioSource
import app.realm.sync.UsageSource

import util.DateUtil

/**
 * The stored favorite is looked up by the response's alcSkuId, but a new one is built from its
 * tid, so the lookup key and the constructor argument are different response fields.
 */
fun RealmHelper.bookFavoriteDAO(): FavoriteSource =
    FavoriteSource((this as RealmHelperImpl).realm) { response, _, find: (String) -> DBBookFavorite? ->
        when (response) {
            is GetUserBookFavoriteResponse -> {
                // Whether the record is new or existing, update(response) is applied to it before
                // it is returned.
                val favorite = find(response.alcSkuId) ?: DBBookFavorite(tid = response.tid)
                favorite.update(response)
                favorite
            }

            else -> null
        }
    }

/**
 * Like the favorite mapper, the existing record is looked up by alcSkuId; unlike it, this mapper
 * uses the user id passed in by the caller.
 */
fun RealmHelper.bookUsageDAO(): UsageSource =
    UsageSource((this as RealmHelperImpl).realm) { response, lanbelixUserId: String?, find: (String) -> DBBookUsage? ->
        when (response) {
            is GetUserBookUsageResponse -> {
                // A new record starts from empty values and takes the response's tid
                val usage = find(response.alcSkuId) ?: DBBookUsage().apply {
                    alcSkuId = ""
                    tid = UUID.randomUUID().toString()
                    appUuid = ""
                    tid = response.tid
                }
                // The `!!` throws NullPointerException when the caller passes a null user id, so
                // book usage responses need a non-null lanbelixUserId.
                usage.set(response, lanbelixUserId!!)
                usage
            }

            else -> null
        }
    }

/**
 * All three coupon response types are keyed by couponCode. A missing coupon is created with that
 * code as its constructor argument.
 */
fun RealmHelper.couponDAO(): CouponRepository =
    CouponRepository((this as RealmHelperImpl).realm) { response, _, find: (String) -> DBCoupon? ->
        when (response) {
            is GetUserCouponResponse -> {
                val coupon = find(response.couponCode) ?: DBCoupon(response.couponCode)
                // Inside each branch the response is smart-cast to that branch's type, so each
                // `set` call resolves to the overload for that response class; this is why the
                // identical-looking branches are kept separate.
                coupon.set(response)
                coupon
            }

            is PostUserCouponResponse -> {
                val coupon = find(response.couponCode) ?: DBCoupon(response.couponCode)
                coupon.set(response)
                coupon
            }

            is PatchUserCouponResponse -> {
                val coupon = find(response.couponCode) ?: DBCoupon(response.couponCode)
                coupon.set(response)
                coupon
            }

            else -> null
        }
    }

/**
 * Existing exams are matched on the response's tid.
 */
fun RealmHelper.markSheetExamDAO(): MarkSheetExamSource =
    MarkSheetExamSource((this as RealmHelperImpl).realm) { response, _, find: (String) -> DBMarkSheetExam? ->
        when (response) {
            is GetMarkSheetExamResponse -> {
                // A new record starts from default values and takes the response's tid
                val exam = find(response.tid) ?: DBMarkSheetExam().apply {
                    id = UUID.randomUUID().toString()
                    // createdAt and updatedAt come from two separate Date() calls, so they can
                    // differ by a few milliseconds.
                    createdAt = DateUtil.format(Date())
                    updatedAt = DateUtil.format(Date())
                    title = ""
                    // A new exam defaults to the "listening" type and zero duration. Its answers,
                    // questionIds and scoreDetail hold empty JSON object or array text rather than
                    // blank strings.
                    examType = "listening"
                    answers = "{}"
                    questionIds = "[]"
                    scoreDetail = "{}"
                    userId = ""
                    duration = 0L
                    id = response.tid
                }
                exam.set(response)
                exam
            }

            else -> null
        }
    }

/**
 * The news source takes two mappers: one for per-user list entries and one for full news content,
 * both keyed by the response's id.
 */
fun RealmHelper.newsDAO(): NewsSource =
    NewsSource(
        (this as RealmHelperImpl).realm,
        { response, _, find: (String) -> DBNewsData? ->
            when (response) {
                is GetUserNewsResponse -> {
                    // Only a newly created entry gets its uuid from the response's tid; a found
                    // entry keeps its uuid.
                    val data = find(response.id) ?: DBNewsData().apply {
                        uuid = response.tid
                    }
                    // These three fields are overwritten on every list response, for new and
                    // existing entries alike.
                    data.urgent = response.isRead
                    data.category = response.appUuid
                    data.orderNo = response.modifiedAt
                    data
                }

                else -> null
            }
        },
        { news: NewsContentResponse, lanbelixUserId: String, find: (String) -> DBNewsData? ->
            val data = find(news.id)
            // A known entry is updated in place through updateOtherThanAnyColumns; an unknown one
            // is built by the constructor that takes the content and the user id.
            if (data != null) {
                data.updateOtherThanAnyColumns(news, lanbelixUserId)
                data
            } else {
                DBNewsData(news, lanbelixUserId)
            }
        },
        AppConfig.currentEnvironment == Environment.PRODUCTION
    )

/**
 * Besides the mapper, the store gets a callback that records a category-used date with fixed
 * ALL_QUIZ_BOOKS and SUB_CATEGORY arguments, the current time, the response's quizTypeOption and
 * alcSkuId, the given channel, and `true`.
 */
fun RealmHelper.quizCategoryUsedDateDAO(): CategoryUsedDateStore =
    CategoryUsedDateStore(
        (this as RealmHelperImpl).realm,
        { response, _, find ->
            when (response) {
                is GetUserQuizCategoryUsedDateResponse -> {
                    // A new record starts from empty values and takes the response's tid
                    val date = find(response.tid) ?: DBQuizCategoryUsedDate().apply {
                        // A new record starts with empty RealmLists, so its list fields are never
                        // null before `set` runs.
                        quizzes = RealmList()
                        history = RealmList()
                        usages = RealmList()
                        uuid = UUID.randomUUID().toString()
                        memo = ""
                        remark = ""
                        tag = ""
                        uuid = response.tid
                    }
                    // `set` is applied whether the record was found by tid or just created.
                    date.set(response)
                    date
                }

                else -> null
            }
        },
        setQuizCategoryUsedDate = { response, lanbelixUserId, channel ->
            setQuizCategoryUsedDate(
                CourseType.ALL_QUIZ_BOOKS,
                QuizCategoryUsedInfo.QuizCategoryMode.SUB_CATEGORY,
                response.quizTypeOption,
                Date(),
                lanbelixUserId,
                response.alcSkuId,
                channel,
                true
            )
        },
        alcSkuId = { alcSkuId },
    )

/**
 * The first lambda finds the entity by id or creates one from id, alcSkuId and quizId. The second
 * only looks it up and returns null when none is stored.
 */
fun RealmHelper.quizEntityDAO(): QuizEntitySource =
    QuizEntitySource(
        (this as RealmHelperImpl).realm,
        { response, find ->
            find(response.id) ?: DBQuizEntity(response.id, response.alcSkuId, response.quizId)
        },
        { response, find ->
            find(response.id)
        }
    )

/**
 * The `usages` lambda turns each item into its temporary struct and indexes the structs by quizId.
 * With duplicate ids, associateBy keeps the last: ids A, B, A give keys A and B, with A taken from
 * the third item. A null list gives an empty map. Each map value is a factory that builds a
 * DBQuizUsageEntity from a quiz JSON struct, the alcSkuId, the matching usage and the user id.
 */
fun RealmHelper.quizInfoDAO(): QuizInfoSource =
    QuizInfoSource(
        (this as RealmHelperImpl).realm,
        questionNum = { it.option?.questionNum },
        list = { list.map { Pair(it.level1, it.level2) } },
        usages = { list, alcSkuId, lanbelixUserId ->
            (list?.map { it.getTmpStruct() }?.toMutableList() ?: ArrayList())
                .associateBy { it.quizId }
                .mapValues { (_, usage) ->
                    { d: RepositoryJson.StructQuizEntityJson ->
                        DBQuizUsageEntity(alcSkuId, d, usage, lanbelixUserId)
                    }
                }
        },
        data = { data },
        dbQuizEntity = { DBQuizEntity(it) },
        quizId = { quizId },
        categoryLv1 = { categoryLv1 },
        categoryLv2 = { categoryLv2 },
    )

/**
 * Existing usage entities are looked up by the response's id, while a new one takes its uuid from
 * tid.
 */
fun RealmHelper.quizUsageDAO(): QuizUsageStore =
    QuizUsageStore((this as RealmHelperImpl).realm) { response, lanbelixUserId, find ->
        when (response) {
            is GetUserQuizUsageResponse -> {
                // A new record starts from empty values and takes the response's tid
                val entity = find(response.id) ?: DBQuizUsageEntity().apply {
                    category = ""
                    this.lanbelixUserId = ""
                    // Each date comes from its own parse call, so createdDate and updatedDate are
                    // distinct Date objects holding the same value. Locale.ROOT keeps the parse
                    // independent of the device locale.
                    createdDate = SimpleDateFormat("yyyy/MM/dd", Locale.ROOT).parse("2020/04/01")!!
                    updatedDate = SimpleDateFormat("yyyy/MM/dd", Locale.ROOT).parse("2020/04/01")!!
                    uuid = UUID.randomUUID().toString()
                    uuid = response.tid
                }
                // As with book usage, the `!!` makes a null user id throw NullPointerException
                // here.
                entity.set(response, lanbelixUserId!!)
                entity
            }

            else -> null
        }
    }

/**
 * Unlike the other sources, records are keyed by a Long: the response's date, which a new record
 * stores as timeMillis.
 */
fun RealmHelper.obmeVioDAO(): ObmeVioSource =
    ObmeVioSource((this as RealmHelperImpl).realm) { response, _, find: (Long) -> DBObmeVio? ->
        when (response) {
            is GetUserObmeVioResponse -> {
                val history = find(response.date) ?: DBObmeVio().apply {
                    timeMillis = response.date
                }
                history.set(response)
                history
            }

            else -> null
        }
    }
