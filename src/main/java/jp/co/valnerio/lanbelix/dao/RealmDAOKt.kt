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
 * Casting to RealmHelperImpl means any other RealmHelper implementation throws ClassCastException
 * here. The same applies to every DAO in this file.
 */
fun RealmHelper.bookFavoriteDAO(): FavoriteSource =
    FavoriteSource((this as RealmHelperImpl).realm) { obj, _, find: (String) -> DBBookFavorite? ->
        when (obj) {
            is GetUserBookFavoriteResponse -> {
                // Existing favorites are matched by alcSkuId. A new one is created with only the
                // response's tid, and update fills in the rest.
                val favorite = find(obj.alcSkuId) ?: DBBookFavorite(tid = obj.tid)
                favorite.update(obj)
                favorite
            }

            else -> null
        }
    }

fun RealmHelper.bookUsageDAO(): UsageSource =
    UsageSource((this as RealmHelperImpl).realm) { obj, lanbelixUserId: String?, find: (String) -> DBBookUsage? ->
        when (obj) {
            is GetUserBookUsageResponse -> {
                // A new record starts from empty values and takes the response's tid
                val usage = find(obj.alcSkuId) ?: DBBookUsage().apply {
                    alcSkuId = ""
                    tid = UUID.randomUUID().toString()
                    appUuid = ""
                    tid = obj.tid
                }
                // The user id must be non-null for book usage responses. A null id throws here
                // instead of storing an incomplete record.
                usage.set(obj, lanbelixUserId!!)
                usage
            }

            else -> null
        }
    }

fun RealmHelper.couponDAO(): CouponRepository =
    CouponRepository((this as RealmHelperImpl).realm) { obj, _, find: (String) -> DBCoupon? ->
        when (obj) {
            is GetUserCouponResponse -> {
                // Coupons are keyed by couponCode for all three response types, so a GET, POST or
                // PATCH for the same code updates one record.
                val coupon = find(obj.couponCode) ?: DBCoupon(obj.couponCode)
                coupon.set(obj)
                coupon
            }

            is PostUserCouponResponse -> {
                val coupon = find(obj.couponCode) ?: DBCoupon(obj.couponCode)
                coupon.set(obj)
                coupon
            }

            is PatchUserCouponResponse -> {
                val coupon = find(obj.couponCode) ?: DBCoupon(obj.couponCode)
                coupon.set(obj)
                coupon
            }

            else -> null
        }
    }

fun RealmHelper.markSheetExamDAO(): MarkSheetExamSource =
    MarkSheetExamSource((this as RealmHelperImpl).realm) { obj, _, find: (String) -> DBMarkSheetExam? ->
        when (obj) {
            is GetMarkSheetExamResponse -> {
                // A new record starts from default values and takes the response's tid
                val exam = find(obj.tid) ?: DBMarkSheetExam().apply {
                    id = UUID.randomUUID().toString()
                    // createdAt and updatedAt come from two separate Date() calls, so they can
                    // differ by a few milliseconds.
                    createdAt = DateUtil.format(Date())
                    updatedAt = DateUtil.format(Date())
                    title = ""
                    examType = "listening"
                    answers = "{}"
                    questionIds = "[]"
                    scoreDetail = "{}"
                    userId = ""
                    duration = 0L
                    id = obj.tid
                }
                exam.set(obj)
                exam
            }

            else -> null
        }
    }

fun RealmHelper.newsDAO(): NewsSource =
    NewsSource(
        (this as RealmHelperImpl).realm,
        { obj, _, find: (String) -> DBNewsData? ->
            when (obj) {
                is GetUserNewsResponse -> {
                    // News is matched by id. For an existing record, only read state, appUuid and
                    // modifiedAt are taken from the response.
                    val data = find(obj.id) ?: DBNewsData().apply {
                        uuid = obj.tid
                    }
                    data.urgent = obj.isRead
                    data.category = obj.appUuid
                    data.orderNo = obj.modifiedAt
                    data
                }

                else -> null
            }
        },
        { news: NewsContentResponse, lanbelixUserId: String, find: (String) -> DBNewsData? ->
            val data = find(news.id)
            // An existing record keeps the columns that updateOtherThanAnyColumns leaves alone. A
            // missing one is built in full from the news item.
            if (data != null) {
                data.updateOtherThanAnyColumns(news, lanbelixUserId)
                data
            } else {
                DBNewsData(news, lanbelixUserId)
            }
        },
        AppConfig.currentEnvironment == Environment.PRODUCTION
    )

fun RealmHelper.quizCategoryUsedDateDAO(): CategoryUsedDateStore =
    CategoryUsedDateStore(
        (this as RealmHelperImpl).realm,
        { obj, _, find ->
            when (obj) {
                is GetUserQuizCategoryUsedDateResponse -> {
                    // A new record starts from empty values and takes the response's tid
                    val date = find(obj.tid) ?: DBQuizCategoryUsedDate().apply {
                        quizzes = RealmList()
                        history = RealmList()
                        usages = RealmList()
                        uuid = UUID.randomUUID().toString()
                        memo = ""
                        remark = ""
                        tag = ""
                        uuid = obj.tid
                    }
                    date.set(obj)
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
 * The first lambda creates a missing entity. The second only looks one up and yields null when it
 * is absent.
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

fun RealmHelper.quizUsageDAO(): QuizUsageStore =
    QuizUsageStore((this as RealmHelperImpl).realm) { obj, lanbelixUserId, find ->
        when (obj) {
            is GetUserQuizUsageResponse -> {
                // A new record starts from empty values and takes the response's tid
                val entity = find(obj.id) ?: DBQuizUsageEntity().apply {
                    category = ""
                    this.lanbelixUserId = ""
                    // Locale.ROOT keeps the parse independent of the device locale. The fixed day
                    // is read as midnight in the device's default time zone.
                    createdDate = SimpleDateFormat("yyyy/MM/dd", Locale.ROOT).parse("2020/04/01")!!
                    updatedDate = SimpleDateFormat("yyyy/MM/dd", Locale.ROOT).parse("2020/04/01")!!
                    uuid = UUID.randomUUID().toString()
                    uuid = obj.tid
                }
                // A null user id throws here, so quiz usage responses are never stored without an
                // owner.
                entity.set(obj, lanbelixUserId!!)
                entity
            }

            else -> null
        }
    }

fun RealmHelper.obmeVioDAO(): ObmeVioSource =
    ObmeVioSource((this as RealmHelperImpl).realm) { obj, _, find: (Long) -> DBObmeVio? ->
        when (obj) {
            is GetUserObmeVioResponse -> {
                // Study history is keyed by date, so a second response for the same date
                // overwrites the first record.
                val history = find(obj.date) ?: DBObmeVio().apply {
                    timeMillis = obj.date
                }
                history.set(obj)
                history
            }

            else -> null
        }
    }
