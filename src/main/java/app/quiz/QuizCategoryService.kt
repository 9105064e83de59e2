/*
 * Reads quiz info records from the repository database and turns their two-level categories
 * (primary items holding secondary questions) into QuizCategoryInfo display objects.
 * findCategoryInfo resolves one category by SKU and names, filterMyCourses keeps records whose
 * categories fit a course type, and getUsedCategoryInfo reads the stored used-date record. The
 * companion functions work on lists of records passed in. They filter secondary categories by
 * type, label, rights count, unanswered state or past use, and work out each one's latest usage
 * date. They then hand off to buildCategoryInfo, which treats the cutoff date as no usage.
 */
package app.quiz

import app.common.AppHelpers
import app.model.AppConfig
import app.model.Logger as RegionType
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as LogLevel
import app.util3.AppUtils
import jp.co.valnerio.lanbelix.domain.entity.QuizEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizProgress
import jp.co.valnerio.lanbelix.domain.entity.display.CourseType
import jp.co.valnerio.lanbelix.domain.entity.display.QuizCategoryInfo
import jp.co.valnerio.lanbelix.domain.entity.display.QuizCategoryUsedInfo
import jp.co.valnerio.lanbelix.domain.entity.display.Thumbnail
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.entity.getProgress
import jp.co.valnerio.lanbelix.realm.models.DBQuizInfo
import java.util.Date

/**
 * Instance methods read DBQuizInfo records through repository.database; the companion functions
 * work only on records passed in and need no repository.
 */
class QuizCategoryService(private val repository: Repository) {

    /**
     * Returns display info for the secondary category named categoryLv2 under the primary named
     * categoryLv1. Throws with the quizInfoNotFound key when the SKU has no record or nothing
     * matches. If several categories match, it returns the last one in item and question order.
     */
    @Throws(Exception::class)
    fun findCategoryInfo(alcSkuId: String, categoryLv1: String, categoryLv2: String, _includeNoRights: Boolean): QuizCategoryInfo {
        val quizInfoDb = repository.database.get(
            DBQuizInfo::class.java,
            "alcSkuId",
            alcSkuId
        ) ?: throw Exception(
            AppHelpers.buildResultEntityKey(
                LogLevel.WARNING,
                ErrorCode.quizInfoNotFound))

        val category: QuizCategoryInfo = quizInfoDb.items.filter {
            // Null names never match, because the elvis turns a null equals result into false.
            it.name?.equals(categoryLv1) ?: false
        }.flatMap { primaryQuizCategory ->
            primaryQuizCategory.questions.filter {
                it.name?.equals(categoryLv2) ?: false
            }.map { secondaryQuizCategory ->
                val progress: QuizProgress =
                    secondaryQuizCategory.getProgress(_includeNoRights)
                // Starts at the cutoff date and keeps the latest createdDate after it; items
                // without usage fall back to the current value, so they never move it. For
                // example, cutoff+1 day and cutoff+3 days give cutoff+3 days, while no usage
                // leaves the cutoff.
                var recentDate = AppHelpers.getCutoffDate()
                secondaryQuizCategory.items.forEach { quizEntity ->
                    val createdDate = quizEntity.usage?.createdDate ?: recentDate
                    if (createdDate > recentDate) {
                        recentDate = createdDate
                    }
                }
                buildCategoryInfo(
                    alcSkuId,
                    primaryQuizCategory.name,
                    secondaryQuizCategory.name,
                    secondaryQuizCategory.firstTitle,
                    progress,
                    recentDate
                )
            }
        }.lastOrNull() ?: throw Exception(
            AppHelpers.buildResultEntityKey(
                LogLevel.WARNING,
                ErrorCode.quizInfoNotFound))

        return category
    }

    /**
     * Returns the records whose categories fit courseType, in database order. For the TOEIC course
     * a SKU in AppConfig.blockedIds is dropped outright; otherwise a single title decides.
     */
    fun filterMyCourses(courseType: CourseType): ArrayList<DBQuizInfo> {
        // myCourseを満たすカテゴリをフィルタリング
        val results = ArrayList<DBQuizInfo>()
        val allCategories = repository.database.findAllOf(DBQuizInfo::class.java)
        allCategories.forEach {
            val isExist = if (courseType == CourseType.TOEIC && AppConfig.blockedIds.contains(it.alcSkuId)) {
                false
            } else {
                // Each primary contributes only the first firstTitle of its secondaries, and only
                // the first element of the combined ordered set is kept, so in effect the first
                // primary that has any title decides. Example: titles [], [x, y], [z] give the
                // union {x, z}, then just x.
                val includeCategoryMap = it.items.fold(emptySet<String>()) acc@{ acc, first ->
                    val titles = first.questions.fold(mutableSetOf<String>()) sec@{ mutableSet, second ->
                        second.firstTitle?.let { mutableSet.add(it) }
                        return@sec mutableSet
                    }
                    val titleIterator = titles.iterator()
                    acc.union(
                        if (titleIterator.hasNext()) listOf(titleIterator.next()) else ArrayList<String>()
                    )
                }.let { categories ->
                    val categoryIterator = categories.iterator()
                    if (categoryIterator.hasNext()) listOf(categoryIterator.next()) else ArrayList<String>()
                }.map {
                    // The chosen title becomes a QuizType checked with courseType.isInMyCourse; a
                    // record with no titles at all yields an empty list and is dropped.
                    QuizEntity.QuizType.getType(it)
                }.filter {
                    courseType.isInMyCourse(it)
                }
                includeCategoryMap.isNotEmpty()
            }
            if(isExist) {
                results.add(it)
            }
        }
        return results
    }

    /**
     * Builds used-category info for one SKU from its stored used-date entry; returns null when the
     * record, the entry, its deletedAt or its history is missing.
     */
    fun getUsedCategoryInfo(alcSkuId: String): QuizCategoryUsedInfo? {
        val dbCategoryInfo = repository.database.get(
            DBQuizInfo::class.java,
            "alcSkuId",
            alcSkuId
        )

        // A default region of TO_C reads the primary used-date entry; any other region reads the
        // secondary one.
        val dbCategoryUsedDate =
            if (AppConfig.defaultRegion == RegionType.TO_C) dbCategoryInfo?.primaryCategoryUsedDate
            else dbCategoryInfo?.secondaryCategoryUsedDate

        // The mode is SUB_CATEGORY whichever entry was read above.
        val categoryMode = QuizCategoryUsedInfo.QuizCategoryMode.SUB_CATEGORY

        val deletedAt = dbCategoryUsedDate?.deletedAt
        val dbHistories = dbCategoryUsedDate?.history

        if (deletedAt == null || dbHistories == null) {
            return null
        }

        val categories = dbHistories.map {
            it
        }

        val categoryUsedInfo = QuizCategoryUsedInfo(
            CourseType.ALL_QUIZ_BOOKS,
            alcSkuId,
            deletedAt,
            categoryMode,
            categories
        )

        return categoryUsedInfo
    }

    companion object {
        /**
         * Fills the fields not derived here with empty strings and lists. It also attaches a fresh
         * nested QuizCategoryUsedInfo with UNKNOWN mode, an empty SKU, the current time and no
         * categories.
         */
        fun buildCategoryInfo(
            alcSkuId: String,
            name: String,
            subtitle: String,
            firstQuizTitle: String?,
            progress: QuizProgress,
            recentUsageDate: Date): QuizCategoryInfo {
            // A date equal to the cutoff means no usage after it and is shown as an empty string;
            // any other date is formatted with the yyyyMMdd pattern.
            val usageDate = if (recentUsageDate == AppHelpers.getCutoffDate()) {
                ""
            } else {
                AppUtils.formatDateJapan("yyyyMMdd", recentUsageDate)
            }
            return QuizCategoryInfo(
                alcSkuId,
                Thumbnail(alcSkuId, ""),
                "",
                name,
                subtitle,
                "",
                firstQuizTitle ?: "unkown",
                emptyList<String>(),
                emptyList<String>(),
                progress,
                usageDate,
                recentUsageDate,
                QuizCategoryUsedInfo(
                    CourseType.ALL_QUIZ_BOOKS,
                    "",
                    Date(),
                    QuizCategoryUsedInfo.QuizCategoryMode.UNKNOWN,
                    emptyList<String>()
                )
            )
        }

        /**
         * Collects display info for each secondary category across the given records that passes
         * the filters below, in record, primary and question order. When both includeTypes and
         * categoryLv2s are null, nothing is collected. The label filter runs only when
         * categoryLv2s and categoryLabelSelector are both given.
         */
        fun collectCategories(
            _includeExpired: Boolean,
            quizInfoList: ArrayList<DBQuizInfo>,
            includeTypes: List<QuizEntity.QuizType>?,
            categoryLv2s: List<String>?,
            hasUnanswer: Boolean,
            categoryLabelSelector: ((alcSkuId: String) -> List<String>)?
        ): ArrayList<QuizCategoryInfo> {

            if(includeTypes == null && categoryLv2s == null) {
                return ArrayList()
            }

            // Caches categoryLabelSelector results per SKU, so the selector runs at most once per
            // SKU in one call.
            val skuCategories = mutableMapOf<String, List<String>>()
            val categories = ArrayList<QuizCategoryInfo>()
            quizInfoList.forEach { quizInfo ->
                for(primaryQuizCategory in quizInfo.items) {
                    for (secondaryQuizCategory in primaryQuizCategory.questions) {
                        // ① includeTypesに含まれない問題や、exclusionを満たす問題を除外する
                        if(secondaryQuizCategory.firstTitle == null) {
                            // Each continue here leaves out only this secondary category; its
                            // siblings are still checked.
                            continue
                        }
                        if (includeTypes != null) {
                            // Skips a secondary whose first title maps to a type outside
                            // includeTypes, and every secondary of a SKU in AppConfig.blockedIds;
                            // neither check runs when includeTypes is null.
                            var exclusion = !includeTypes.contains(QuizEntity.QuizType.getType(secondaryQuizCategory.firstTitle!!))
                            exclusion = exclusion || AppConfig.blockedIds.contains(quizInfo.alcSkuId)
                            if (exclusion) {
                                continue
                            }
                        }
                        // ② 指定された条件でフィルタリングする
                        if (categoryLv2s != null && categoryLabelSelector != null) {
                            // Reads the cached labels, calling the selector on the first miss and
                            // storing its result.
                            var lv2s = skuCategories.get(quizInfo.alcSkuId)
                            if (lv2s == null) {
                                lv2s = categoryLabelSelector(quizInfo.alcSkuId)
                            }
                            if (skuCategories.get(quizInfo.alcSkuId) == null) {
                                skuCategories[quizInfo.alcSkuId] = lv2s
                            }
                            // Keeps the category only if the requested labels overlap the SKU's
                            // labels. For example, requested [A, B] and SKU labels [B, C] share B
                            // and pass, while [C] fails. The test depends only on the SKU, so all
                            // its secondaries pass or fail together.
                            if (categoryLv2s.toMutableSet().apply { retainAll(lv2s) }.isEmpty()) {
                                continue
                            }
                        }

                        val progress: QuizProgress =
                            secondaryQuizCategory.getProgress(_includeExpired)
                        // ③ 権利のある問題数が0件のサブカテゴリを除外する
                        // ④ 未解答フラグがオン時のみ、未解答を含むサブカテゴリを抽出する。
                        if (progress.totalWithRights < 1 || (hasUnanswer && !secondaryQuizCategory.hasUnanswered)) {
                            continue
                        }

                        // Same latest-usage scan as in findCategoryInfo: the cutoff date unless
                        // some item was used after it.
                        var recentDate = AppHelpers.getCutoffDate()
                        secondaryQuizCategory.items.forEach { quizEntity ->
                            val createdDate = quizEntity.usage?.createdDate ?: recentDate
                            if (createdDate > recentDate) {
                                recentDate = createdDate
                            }
                        }

                        categories.add(
                            buildCategoryInfo(
                                quizInfo.alcSkuId,
                                primaryQuizCategory.name,
                                secondaryQuizCategory.name,
                                secondaryQuizCategory.firstTitle,
                                progress,
                                recentDate
                            )
                        )
                    }
                }
            }
            return categories
        }

        /**
         * As in collectCategories, a rejected category uses continue, so later siblings are still
         * checked.
         */
        fun collectUsedCategories(
            _includeExpired: Boolean,
            quizInfoList: ArrayList<DBQuizInfo>,
            hasUnanswer: Boolean
            ): ArrayList<QuizCategoryInfo> {

            // Unlike collectCategories, this applies no type, label, title or blocked-SKU
            // filtering, so a null firstTitle reaches buildCategoryInfo and gets its fallback
            // text.
            val categories = ArrayList<QuizCategoryInfo>()
            quizInfoList.forEach { quizInfo ->
                for(primaryQuizCategory in quizInfo.items) {
                    for (secondaryQuizCategory in primaryQuizCategory.questions) {
                        // A secondary counts as used when at least one item has usage created
                        // strictly after the cutoff date; items without usage count as unused.
                        val isUsed = secondaryQuizCategory.items.filter {
                            it.usage?.let { usage -> usage.createdDate > AppHelpers.getCutoffDate() } ?: false
                        }.isNotEmpty()
                        if (!isUsed) {
                            continue
                        }
                        val progress: QuizProgress = secondaryQuizCategory.getProgress(_includeExpired)
                        // ③ 権利のある問題数が0件のサブカテゴリを除外する
                        // ④ 未解答フラグがオン時のみ、未解答を含むサブカテゴリを抽出する。
                        if (progress.totalWithRights < 1 || (hasUnanswer && !secondaryQuizCategory.hasUnanswered)) {
                            continue
                        }

                        var recentDate = AppHelpers.getCutoffDate()
                        secondaryQuizCategory.items.forEach { quizEntity ->
                            val createdDate = quizEntity.usage?.createdDate ?: recentDate
                            if (createdDate > recentDate) {
                                recentDate = createdDate
                            }
                        }

                        categories.add(
                            buildCategoryInfo(
                                quizInfo.alcSkuId,
                                primaryQuizCategory.name,
                                secondaryQuizCategory.name,
                                secondaryQuizCategory.firstTitle,
                                progress,
                                recentDate
                            )
                        )
                    }
                }
            }
            return categories
        }
    }
}
