/*
 * Builds quiz category cards and quiz set lists for the study screens, and works out which quiz
 * resources still need downloading. Category lookups (fixed sample, last used, most recent,
 * review, template, level) all end in buildCategoryInfos, which fills in the book title, level,
 * thumbnail and usage record. loadQuizSets walks forward through categories until it finds
 * quizzes, using fetchQuizSetsByState and loadQuizSetsForCategory. Every public method catches
 * exceptions, logs them, and returns the error as the first member of a Pair or Triple next to a
 * fallback value, so callers must check that member rather than catch.
 */
package app.quiz2

import android.content.Context

import java.util.Date

import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.domain.entity.BookEntity
import jp.co.valnerio.lanbelix.domain.entity.BookInfo
import jp.co.valnerio.lanbelix.domain.entity.QuizEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizInfo
import jp.co.valnerio.lanbelix.domain.entity.QuizProgress
import jp.co.valnerio.lanbelix.domain.entity.QuizResourceEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizSetEntity
import jp.co.valnerio.lanbelix.domain.entity.display.CourseType
import jp.co.valnerio.lanbelix.domain.entity.display.QuizCategoryInfo
import jp.co.valnerio.lanbelix.domain.entity.display.QuizCategoryUsedInfo
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import jp.co.valnerio.lanbelix.domain.entity.display.Thumbnail
import jp.co.valnerio.lanbelix.entity.latestDateAndMode
import jp.co.valnerio.lanbelix.realm.models.DBQuizInfo

import timber.log.Timber

import app.model.AppConfig
import settings.QuizSettings
import app.model.BookKind
import app.quiz.BookStore
import app.quiz.QuizCategoryService
import app.quiz.QuizDownloadManager
import app.quiz.SubscriptionManager
import app.error.ErrorReporter
import app.common.AppHelpers
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as LogLevel
import app.multi.TaggedWrapper
import quiz.QuizStatus
import app.util3.AppUtils

/**
 * Holds no mutable state of its own; each call reads purchase status, book info and quiz data
 * through the injected sources, so results reflect whatever those sources hold at call time.
 */
@Suppress("TooGenericExceptionCaught", "SwallowedException", "NestedBlockDepth")
class QuizCategoryRepository(
    val accountSettings: SubscriptionManager,
    val bookRepository: BookStore,
    val downloadManager: QuizDownloadManager,
    val quizSetLocalSource: TaggedWrapper,
    val quizCategoryDataSource: QuizCategoryService
) : SafeRunner() {

    /**
     * Mutates each QuizCategoryInfo in place and returns the same objects in a new ArrayList, in
     * input order; the usedInfo argument is assigned to every entry alike.
     */
    fun buildCategoryInfos(
        context: Context,
        infos: List<QuizCategoryInfo>,
        courseType: CourseType,
        usedInfo: QuizCategoryUsedInfo
    ): ArrayList<QuizCategoryInfo> {
        // Per-call cache keyed by SKU, so a list with five categories from the same book loads
        // that book's info once instead of five times.
        val bookMap = mutableMapOf<String, BookInfo>()
        return infos.map { info ->
            val bookInfo = bookMap[info.alcSkuId] ?: bookRepository.loadBookInfo(context, info.alcSkuId).info
            // Stores the freshly loaded info so later entries for the same SKU hit the cache; on a
            // hit this just returns the existing value.
            bookMap.getOrPut(info.alcSkuId) { bookInfo }

            // A null thumbnail URL becomes an empty path rather than failing the card.
            val thumbUri = SubscriptionManager.getThumbnailDataUrl(
                context,
                info.alcSkuId,
                false
            ) ?: ""

            info.apply {
                course = courseType.name
                thumbnail = Thumbnail(alcSkuId, thumbUri)
                bookTitle = bookInfo.name
                level = bookInfo.level
                this.usedInfo = usedInfo
            }
        }.toCollection(ArrayList())
    }

    /**
     * Wraps loadBookInfo so a failure is logged and returned as the first member instead of
     * thrown.
     */
    fun getBookEntity(
        context: Context,
        alcSkuId: String,
    ): Pair<Exception?, BookEntity?> {
        return try {
            Pair<Exception?, BookEntity?>(null, bookRepository.loadBookInfo(context, alcSkuId))
        } catch (e: Exception) {
            Timber.e(e)
            Pair<Exception?, BookEntity?>(e, null)
        }
    }

    /**
     * Returns a starter category for a course: a fixed sample card for FREE users, otherwise the
     * first sub-category of the course's fixed sample book read from stored quiz data.
     */
    fun getCourseCategoryInfo(
        context: Context,
        courseType: CourseType,
        type: SubscriptionType
    ): Pair<Exception?, QuizCategoryInfo?> {
        // Prepare information for sample quiz
        if (type == SubscriptionType.FREE) {
            // TOEIC gets one fixed sample book; every other course type falls through to the
            // vocabulary sample in the else branch.
            return if (courseType == CourseType.TOEIC) {
                val sampleAlcSkuId = "9580586"
                // The thumbnail path is built from the content URL for the small thumbnail of the
                // sample SKU, not from the local thumbnail lookup used in buildCategoryInfos.
                val thumb = Thumbnail(
                    alcSkuId = sampleAlcSkuId,
                    thumbnailPath = AppConfig.defaultRegion.run {
                        AppHelpers.getContentUrl(
                            BookKind.THUMBNAIL_SMALL,
                            sampleAlcSkuId
                        ).toString()
                    }
                )

                // Everything here is a literal: zero progress, empty category and level lists, and
                // today's date (formatted yyyyMMdd in Japan's zone) as the last study time, so
                // nothing is read from storage for free users.
                Pair<Exception?, QuizCategoryInfo?>(
                    null,
                    QuizCategoryInfo(
                        alcSkuId = sampleAlcSkuId,
                        thumbnail = thumb,
                        bookTitle = "はじめて受けるTOEIC® TEST L&Rテスト 全パート完全攻略",
                        categoryMain = "Part 1　写真描写問題",
                        categorySub = "600点攻略問題",
                        course = courseType.rawValue,
                        format = "T1",
                        quizCategory = listOf(),
                        level = listOf(),
                        progress = QuizProgress(0, 0, 0, 0),
                        lastStudyTime = AppUtils.formatDateJapan(
                            "yyyyMMdd",
                            Date()
                        ),
                        lastStudyTimeOrg = Date(),
                        usedInfo = QuizCategoryUsedInfo(
                            courseType = courseType,
                            alcSkuId = sampleAlcSkuId,
                            date = Date(),
                            mode = QuizCategoryUsedInfo.QuizCategoryMode.SUB_CATEGORY,
                            opt = listOf()
                        )
                    )
                )
            } else {
                // Same shape as the TOEIC branch, but with a V1 format and two fixed level labels.
                val sampleAlcSkuId = "9580761"
                val thumb = Thumbnail(
                    alcSkuId = sampleAlcSkuId,
                    thumbnailPath = AppConfig.defaultRegion.run {
                        AppHelpers.getContentUrl(
                            BookKind.THUMBNAIL_SMALL,
                            sampleAlcSkuId
                        ).toString()
                    }
                )

                Pair<Exception?, QuizCategoryInfo?>(
                    null,
                    QuizCategoryInfo(
                        alcSkuId = sampleAlcSkuId,
                        thumbnail = thumb,
                        bookTitle = "改訂第2版 キクタン【Basic】4000語レベル",
                        categoryMain = "WEEK 1",
                        categorySub = "Day 1【動詞1】",
                        course = courseType.rawValue,
                        format = "V1",
                        quizCategory = listOf(),
                        level = listOf("初級", "中級"),
                        progress = QuizProgress(0, 0, 0, 0),
                        lastStudyTime = AppUtils.formatDateJapan(
                            "yyyyMMdd",
                            Date()
                        ),
                        lastStudyTimeOrg = Date(),
                        usedInfo = QuizCategoryUsedInfo(
                            courseType = courseType,
                            alcSkuId = sampleAlcSkuId,
                            date = Date(),
                            mode = QuizCategoryUsedInfo.QuizCategoryMode.SUB_CATEGORY,
                            opt = listOf()
                        )
                    )
                )
            }
        }

        // Paid users use the same two sample SKUs as the FREE branch, but the card comes from real
        // stored quiz data.
        val alcSkuId = if (courseType == CourseType.TOEIC) "9580586" else "9580761"
        // A lookup error aborts with that error; a null quizInfo just leads to the (null, null)
        // result below.
        val (error, quizInfo) = getQuizInfo(alcSkuId)
        error?.let { return Pair(it, null) }

        // Takes the first main category and its first sub-category; if either list is empty there
        // is nothing to show.
        val mainCategory = quizInfo
            ?.mainCategories
            ?.firstOrNull()
        val category = mainCategory
            ?.categoriesSub
            ?.firstOrNull()

        if (mainCategory != null && category != null) {
            // Delegates to getCategoryInfo, which also records the pair as a SUB_CATEGORY usage
            // for ALL_QUIZ_BOOKS.
            val (error1, categoryInfo) = getCategoryInfo(
                context,
                alcSkuId,
                mainCategory.name,
                category.name
            )
            error1?.let { return Pair(it, null) }

            return Pair(null, categoryInfo)
        }

        // No error and no card means the sample book has no categories stored.
        return Pair(null, null)
    }

    /**
     * Rebuilds the card for the sub-category last studied in a book, following on to the next
     * category that still has quizzes.
     */
    fun getLastUsedCategoryInfo(
        context: Context,
        alcSkuId: String
    ): Pair<Exception?, QuizCategoryInfo?> {
        try {
            // No usage record for the SKU is not an error; the result is simply empty.
            val usedCategoryInfo =
                quizCategoryDataSource.getUsedCategoryInfo(alcSkuId) ?: return Pair(null, null)

            // opt holds the stored category names; an empty opt throws here and comes back as the
            // error via the catch below.
            val lv1 = usedCategoryInfo.opt[0]
            // A record with one name uses it for both levels, e.g. opt ["WEEK 1"] gives lv1 = lv2
            // = "WEEK 1".
            val lv2 = usedCategoryInfo.opt.getOrNull(1) ?: lv1

            // With status null, loadQuizSets goes through loadQuizSetsForCategory and may move
            // past an exhausted category to the next one that has quizzes.
            val (error, quizSets) = loadQuizSets(
                alcSkuId = usedCategoryInfo.alcSkuId,
                categoryLv1 = lv1,
                categoryLv2 = lv2,
                status = null,
                includingCorrectAnsweredQuiz = false
            )

            return when {
                // Any error from loadQuizSets is passed on only in this empty case; it also
                // returns an empty list on error.
                quizSets.isEmpty() -> Pair(error, null)
                else -> {
                    // The card uses the category names of the first returned set, which differ
                    // from lv1/lv2 when loadQuizSets advanced to another category.
                    val quizSet = quizSets[0]
                    val (error1, info) = getCategoryInfo(
                        context,
                        usedCategoryInfo.alcSkuId,
                        quizSet.categoryNameLv1,
                        quizSet.categoryNameLv2
                    )

                    when {
                        // An error that ErrorReporter says should not be reported is returned on
                        // its own; an info of null also yields no card.
                        error1 != null && !ErrorReporter.shouldReport(error1) -> Pair(error1, null)
                        info == null -> Pair(error1, null)
                        else -> Pair(null, info)
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
            return Pair(e, null)
        }
    }

    /**
     * Finds the DB record with the most recent usage in the course and replays its usage mode to
     * produce a single card.
     */
    fun getRecentCategoryInfo(
        context: Context,
        courseType: CourseType
    ): Pair<Exception?, QuizCategoryInfo?> {
        try {
            val infos = quizCategoryDataSource.filterMyCourses(courseType)

            var latestInfo: DBQuizInfo? = null
            // The cutoff date is the floor: only a usage strictly later than it can win.
            var latestDate = AppConfig.defaultRegion.run { AppHelpers.getCutoffDate() }

            infos.forEach { info: DBQuizInfo ->
                var date = info.usedDate?.latestDateAndMode?.date

                // Records with no usage date are given the cutoff date, so they can never be
                // chosen.
                if (date == null) {
                    date = AppConfig.defaultRegion.run { AppHelpers.getCutoffDate() }
                }

                // Strict comparison keeps the earliest record on ties; e.g. two records both used
                // at the same latest moment leave the first one selected.
                if (date > latestDate) {
                    latestDate = date
                    latestInfo = info
                }
            }

            // Nothing used after the cutoff means there is no recent category.
            val latestCategoryUsedInfo = latestInfo?.usedDate?.latestDateAndMode
                ?: return Pair(null, null)

            val mode = latestCategoryUsedInfo.mode
            // Each mode calls the matching lookup with the options saved when the card was last
            // built, so the resulting list is normalised to (error, List).
            val (error, categoriesInfo) = when (mode) {
                QuizCategoryUsedInfo.QuizCategoryMode.SUB_CATEGORY -> {
                    val (error2, categoryInfo) = getLastUsedCategoryInfo(
                        context,
                        latestCategoryUsedInfo.alcSkuId
                    )
                    // A single SUB_CATEGORY card is wrapped in a list so it fits the same shape as
                    // the other modes.
                    Pair(error2, if (categoryInfo == null) emptyList() else listOf(categoryInfo))
                }
                QuizCategoryUsedInfo.QuizCategoryMode.REVIEW -> {
                    // A limit of 1 returns only the review entry with the oldest usage date.
                    getReviewQuizCategories(
                        context,
                        latestCategoryUsedInfo.courseType,
                        1
                    )
                }
                QuizCategoryUsedInfo.QuizCategoryMode.TEMPLATE -> {
                    // TEMPLATE usage stored format raw values in opt (see
                    // getTemplateQuizCategories); they are turned back into QuizType here.
                    getTemplateQuizCategories(
                        context,
                        latestCategoryUsedInfo.courseType,
                        latestCategoryUsedInfo.opt.map {
                            QuizEntity.QuizType.getType(
                                it
                            )
                        }
                    )
                }
                QuizCategoryUsedInfo.QuizCategoryMode.LEVEL -> {
                    // LEVEL usage stored the level strings themselves in opt, so they are passed
                    // through unchanged.
                    getLevelQuizCategories(
                        context,
                        latestCategoryUsedInfo.courseType,
                        latestCategoryUsedInfo.opt
                    )
                }
                else -> {
                    // An unrecognised mode returns an error built from a warning-level result key,
                    // without any card.
                    return Pair(
                        Exception(
                            AppConfig.defaultRegion.run {
                                AppHelpers.buildResultEntityKey(
                                    LogLevel.WARNING,
                                    ErrorCode.unkownQuizUsedInfoMode
                                )
                            }
                        ),
                        null
                    )
                }
            }
            // Only reportable errors suppress the card; a non-reportable error is returned
            // alongside the first card, if any.
            if (error != null && ErrorReporter.shouldReport(error)) {
                return Pair(error, null)
            }

            return Pair(error, categoriesInfo.getOrNull(0))
        } catch (e: Exception) {
            Timber.e(e)
            return Pair(e, null)
        }
    }

    /**
     * Builds one card for a specific book and category pair and stamps it as a SUB_CATEGORY usage
     * of the ALL_QUIZ_BOOKS course.
     */
    fun getCategoryInfo(
        context: Context,
        alcSkuId: String,
        categoryLv1: String,
        categoryLv2: String
    ): Pair<Exception?, QuizCategoryInfo?> {
        try {
            // Purchase status changes which quizzes findCategoryInfo considers, so it is read
            // first.
            val isPurchased = accountSettings.isPurchased(alcSkuId, true)

            val info =
                quizCategoryDataSource.findCategoryInfo(alcSkuId, categoryLv1, categoryLv2, isPurchased)

            // The opt list stores [categoryLv1, categoryLv2], which is the order
            // getLastUsedCategoryInfo reads back.
            val usedInfo = QuizCategoryUsedInfo(
                CourseType.ALL_QUIZ_BOOKS,
                alcSkuId,
                Date(),
                QuizCategoryUsedInfo.QuizCategoryMode.SUB_CATEGORY,
                listOf(
                    categoryLv1,
                    categoryLv2
                )
            )
            return Pair(
                null,
                buildCategoryInfos(context, listOf(info), CourseType.ALL_QUIZ_BOOKS, usedInfo)[0]
            )
        } catch (e: Exception) {
            Timber.e(e)
            return Pair(e, null)
        }
    }

    /**
     * Lists previously used categories for review, oldest first, with an optional cap on the
     * count.
     */
    fun getReviewQuizCategories(
        context: Context,
        courseType: CourseType,
        limit: Int? = null,
        isAll: Boolean = false
    ): Pair<Exception?, List<QuizCategoryInfo>> {
        // Empty fallback returned both when there is nothing to review and on failure.
        val defaultValue = listOf<QuizCategoryInfo>()

        try {
            // Sorting ascending by usage time puts the least recently studied category first; each
            // entry must carry usedInfo, otherwise the non-null assertion throws and the error is
            // returned.
            val sortedInfo = QuizCategoryService.collectUsedCategories(
                accountSettings.hasPaidPlan(),
                quizCategoryDataSource.filterMyCourses(courseType),
                isAll
            ).sortedBy { info ->
                info.usedInfo!!.date.time
            }

            val info = sortedInfo.firstOrNull()
            // No used categories is a normal empty result with no error.
            if (info == null) {
                return Pair(null, defaultValue)
            }

            // One usage record, stamped now and pointing at the oldest entry's SKU, is shared by
            // every returned card.
            val usedInfo = QuizCategoryUsedInfo(
                courseType,
                info.alcSkuId,
                Date(),
                QuizCategoryUsedInfo.QuizCategoryMode.REVIEW,
                listOf()
            )

            // minOf keeps subList in range; e.g. limit 3 with 2 entries returns both, limit 1 with
            // 5 entries returns only the oldest.
            if (limit != null) {
                return Pair(
                    null,
                    buildCategoryInfos(
                        context,
                        sortedInfo.subList(0, minOf(limit, sortedInfo.size)),
                        courseType,
                        usedInfo
                    )
                )
            } else {
                return Pair(
                    null,
                    buildCategoryInfos(context, sortedInfo, courseType, usedInfo)
                )
            }
        } catch (e: Exception) {
            Timber.e(e)
            return Pair(e, defaultValue)
        }
    }

    /**
     * Picks one random category among the course's books whose format is in formats.
     */
    fun getTemplateQuizCategories(
        context: Context,
        courseType: CourseType,
        formats: List<QuizEntity.QuizType>,
        isAll: Boolean = false
    ): Pair<Exception?, List<QuizCategoryInfo>> {
        try {
            // The two nulls leave the level filter and level supplier unused; shuffling makes the
            // first entry a random pick.
            val infos = QuizCategoryService.collectCategories(
                accountSettings.hasPaidPlan(),
                quizCategoryDataSource.filterMyCourses(courseType),
                formats,
                null,
                isAll,
                null
            ).shuffled()

            // No matching category is treated as invalid quiz data: the thrown exception is caught
            // below and returned with an empty list.
            val info = infos.firstOrNull()
                ?: throw Exception(
                    AppConfig.defaultRegion.run {
                        AppHelpers.buildResultEntityKey(
                            LogLevel.WARNING,
                            ErrorCode.bookQuizInvalidQuizData
                        )
                    }
                )

            // The format raw values are saved in opt so getRecentCategoryInfo can rebuild the same
            // TEMPLATE query later.
            val usedInfo = QuizCategoryUsedInfo(
                courseType,
                info.alcSkuId,
                Date(),
                QuizCategoryUsedInfo.QuizCategoryMode.TEMPLATE,
                formats.map { format ->
                    format.rawValue
                }
            )
            // infos is non-empty here, so the sublist is exactly the first shuffled entry, the
            // same one whose SKU went into usedInfo.
            return Pair(null, buildCategoryInfos(context, infos.subList(0, minOf(1, infos.size)), courseType, usedInfo))
        } catch (e: Exception) {
            Timber.e(e)
            return Pair(e, listOf())
        }
    }

    /**
     * Picks one random category among the course's books matching the given levels.
     */
    fun getLevelQuizCategories(
        context: Context,
        courseType: CourseType,
        levels: List<String>,
        isAll: Boolean = false
    ): Pair<Exception?, List<QuizCategoryInfo>> {
        try {
            // WORD courses only consider V1 and V2 formats; other courses pass null for formats.
            val infos = QuizCategoryService.collectCategories(
                accountSettings.hasPaidPlan(),
                quizCategoryDataSource.filterMyCourses(courseType),
                if (courseType == CourseType.WORD) listOf(QuizEntity.QuizType.V1, QuizEntity.QuizType.V2) else null,
                levels,
                isAll
            ) {
                // Supplies the levels of each SKU's book so categories can be matched against them.
                context.run {
                    // The SKU arrives as the lambda's implicit parameter; an exception from
                    // loadBookInfo surfaces through the catch below.
                    bookRepository.loadBookInfo(
                        this,
                        it
                    ).info.level
                }
            }.shuffled()

            // Same empty-result handling as in getTemplateQuizCategories.
            val info = infos.firstOrNull()
                ?: throw Exception(
                    AppConfig.defaultRegion.run {
                        AppHelpers.buildResultEntityKey(
                            LogLevel.WARNING,
                            ErrorCode.bookQuizInvalidQuizData
                        )
                    }
                )

            // The levels list itself is saved as opt for replay in getRecentCategoryInfo.
            val usedInfo = QuizCategoryUsedInfo(
                courseType,
                info.alcSkuId,
                Date(),
                QuizCategoryUsedInfo.QuizCategoryMode.LEVEL,
                levels
            )
            // Returns at most one card, the first shuffled entry.
            return Pair(null, buildCategoryInfos(context, infos.subList(0, minOf(1, infos.size)), courseType, usedInfo))
        } catch (e: Exception) {
            Timber.e(e)
            return Pair(e, listOf())
        }
    }

    /**
     * Returns quiz sets for a category; when that category yields none it tries the following
     * categories in turn and stops once it is back at the one it started from.
     */
    fun loadQuizSets(
        alcSkuId: String,
        categoryLv1: String,
        categoryLv2: String,
        status: QuizStatus? = null,
        includingCorrectAnsweredQuiz: Boolean = false
    ): Pair<Exception?, List<QuizSetEntity>> {
        // These hold the category currently being tried; the parameters keep the starting pair for
        // the wrap-around check.
        var categoryName1 = categoryLv1
        var categoryName2 = categoryLv2

        try {
            val isPurchased = accountSettings.isPurchased(alcSkuId, true)

            // Move on to the next category while no quizzes are found, until it wraps back to the start
            while (true) {
                val categoryNameLv1 = categoryName1
                val categoryNameLv2 = categoryName2
                // includingCorrectAnsweredQuiz is passed in the isTestMode position of
                // fetchQuizSetsByState.
                val (error, quizSets) = fetchQuizSetsByState(
                    status,
                    alcSkuId,
                    categoryNameLv1,
                    categoryNameLv2,
                    includingCorrectAnsweredQuiz,
                    isPurchased
                )

                // Rethrowing sends any fetch error to the catch below, which returns it with an
                // empty list.
                error?.let { throw it }

                if (quizSets.isEmpty()) {
                    // The non-null assertions throw if no next pair is returned, ending the search
                    // with that error.
                    quizSetLocalSource.findNextCategoryPair(alcSkuId, categoryNameLv1, categoryNameLv2).let { (lv1, lv2) ->
                        categoryName1 = lv1!!
                        categoryName2 = lv2!!
                    }
                }

                // Example: categories A/a and A/b, starting at A/b with no quizzes, move to A/a;
                // if that is empty too the next pair is A/b again, which equals the start, so the
                // empty list is returned.
                if (quizSets.isNotEmpty() || categoryName1 == categoryLv1 && categoryName2 == categoryLv2) {
                    return Pair(null, quizSets)
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
            return Pair(e, ArrayList())
        }
    }

    fun getQuizInfo(alcSkuId: String): Pair<Exception?, QuizInfo?> {
        return try {
            val isPurchased = accountSettings.isPurchased(alcSkuId, true)

            Pair(
                null,
                quizSetLocalSource.buildQuizInfo(
                    alcSkuId,
                    isPurchased
                )
            )
        } catch (e: Exception) {
            Timber.e(e)
            Pair(e, null)
        }
    }

    /**
     * Collects every quiz in one category, grouped as not tried, then wrong, then correct, and
     * trims the result to the configured counts.
     */
    fun loadQuizSetsForCategory(
        alcSkuId: String,
        categoryLv1: String,
        categoryLv2: String,
        shuffle: Boolean,
        isTestMode: Boolean
    ): Pair<Exception?, List<QuizSetEntity>> {
        return try {
            val isPurchased = accountSettings.isPurchased(alcSkuId, true)

            // The large numberOfQuiz acts as no practical cap; isOnce follows isTestMode and
            // onlyFree receives the purchase flag in all three queries.
            val allMatching = buildList {
                addAll(
                    quizSetLocalSource.queryQuizzesByStatus(
                        alcSkuId = alcSkuId,
                        numberOfQuiz = 9999,
                        categoryLv1 = categoryLv1,
                        categoryLv2 = categoryLv2,
                        status = QuizStatus.NOT_TRIED,
                        isV2 = false,
                        isOnce = isTestMode,
                        onlyFree = isPurchased
                    )
                )
                addAll(
                    quizSetLocalSource.queryQuizzesByStatus(
                        alcSkuId = alcSkuId,
                        numberOfQuiz = 9999,
                        categoryLv1 = categoryLv1,
                        categoryLv2 = categoryLv2,
                        status = QuizStatus.WRONG,
                        isV2 = false,
                        isOnce = isTestMode,
                        onlyFree = isPurchased
                    )
                )
                addAll(
                    quizSetLocalSource.queryQuizzesByStatus(
                        alcSkuId = alcSkuId,
                        numberOfQuiz = 9999,
                        categoryLv1 = categoryLv1,
                        categoryLv2 = categoryLv2,
                        status = QuizStatus.CORRECT,
                        isV2 = false,
                        isOnce = isTestMode,
                        onlyFree = isPurchased
                    )
                )
            }

            // Without shuffling, the status grouping order above is kept.
            val stafQuizSets = if (shuffle) allMatching.shuffled() else allMatching

            // Returning early also protects the stafQuizSets[0] access below.
            if (stafQuizSets.isEmpty()) {
                return Pair(null, ArrayList())
            }

            val quizSets = quizSetLocalSource.fillQuizSets(
                QuizSetEntity.convertQuizSetEntities(stafQuizSets), isPurchased
            )

            val optionCount = quizSetLocalSource.getOptionCount(alcSkuId)
            // The count settings come from the first raw quiz only, so all sets are assumed to
            // share them.
            val (defaultNum, desiredNum, limitAll) = stafQuizSets[0].getQuizNum()

            // Example: defaultNum 10, desiredNum 3, limitAll true and optionCount 4 give
            // limitNumberOfQuizzes 4 and limitNumberOfQuizSet 3; with optionCount null the quiz
            // limit falls back to 10.
            Pair(
                null,
                TaggedWrapper.limitQuizSets(
                    arrQuizSet = quizSets.toMutableList(),
                    limitNumberOfQuizzes = if (limitAll && optionCount != null) optionCount else defaultNum,
                    limitNumberOfQuizSet = desiredNum
                )
            )
        } catch (e: Exception) {
            Timber.e(e)
            Pair(e, ArrayList())
        }
    }

    /**
     * Fetches quiz sets of one status, or every status when status is null.
     */
    private fun fetchQuizSetsByState(
        status: QuizStatus?,
        alcSkuId: String,
        lv1: String,
        lv2: String,
        isTestMode: Boolean,
        isPurchased: Boolean
    ): Pair<Exception?, List<QuizSetEntity>> {
        // A null status delegates to the full-category load, unshuffled.
        status ?: return loadQuizSetsForCategory(alcSkuId, lv1, lv2, false, isTestMode)

        try {
            // Requests five more quizzes than the configured quiz count, e.g. 15 when quizCount is
            // 10; isV2 is true only for NOT_TRIED.
            val quizzes = quizSetLocalSource.queryQuizzesByStatus(
                alcSkuId = alcSkuId,
                numberOfQuiz = QuizSettings.quizCount + 5,
                categoryLv1 = lv1,
                categoryLv2 = lv2,
                status = status,
                isV2 = status == QuizStatus.NOT_TRIED,
                isOnce = false,
                onlyFree = isPurchased
            )

            // Empty is a normal result here, and the early return protects quizzes[0] below.
            if (quizzes.isEmpty()) {
                return Pair(null, ArrayList())
            }

            val quizSets = quizSetLocalSource.fillQuizSets(
                QuizSetEntity.convertQuizSetEntities(quizzes), isPurchased
            )

            val optionCount = quizSetLocalSource.getOptionCount(alcSkuId)
            // Same limit rule as loadQuizSetsForCategory, again read from the first raw quiz.
            val (defaultNum, desiredNum, limitAll) = quizzes[0].getQuizNum()

            return Pair(
                null,
                TaggedWrapper.limitQuizSets(
                    arrQuizSet = quizSets.toMutableList(),
                    limitNumberOfQuizzes = if (limitAll && optionCount != null) optionCount else defaultNum,
                    limitNumberOfQuizSet = desiredNum
                )
            )
        } catch (e: Exception) {
            Timber.e(e)
            return Pair(e, ArrayList())
        }
    }

    /**
     * Works out which resources still need downloading and the total size of all resources
     * involved, attaching payment details for purchased books.
     */
    fun getDownloadableQuizzes(
        context: Context,
        alcSkuId: String,
        quizSetEntities: List<QuizSetEntity>? = null
    ): Triple<Exception?, List<ApiDownloadEntity>, Float> {
        return try {

            // Purchase status selects which quizzes and download entries apply, and whether
            // payment details are attached.
            val isPurchased = accountSettings.isPurchased(alcSkuId, true)

            // Build unique resource list
            val resources: MutableSet<QuizResourceEntity> = mutableSetOf()
            // With explicit quiz sets only their quizzes count; otherwise every quiz of the SKU is
            // scanned. The set removes resources shared between quizzes.
            if (quizSetEntities != null) {
                quizSetEntities.forEach { quizSetEntity ->
                    val quizRes = QuizDownloadManager.collectResources(quizSetEntity.arrQuiz)
                    resources.addAll(quizRes)
                }
            } else {
                val allQuizzes = quizSetLocalSource.queryAllQuizzes(alcSkuId, isPurchased)
                val allResources = QuizDownloadManager.collectResources(allQuizzes)
                resources.addAll(allResources)
            }

            // Calculate download size
            val allDownloads = downloadManager.buildDownloadList(
                context, alcSkuId, isPurchased, resources
            )
            // The size sums the full list, including resources already on the device; e.g. files
            // of 2.5 and 1.0 where the first is downloaded give 3.5, while the returned list holds
            // only the second.
            var downloadSize = 0f
            allDownloads.forEach { downloadSize += it.fileSize.toFloat() }

            // Filter undownloaded resources
            val undownloadedResources = resources.filter { resource ->
                !downloadManager.isResourceDownloaded(context, alcSkuId, isPurchased, resource)
            }.toSet()

            // Build download list for undownloaded resources
            val downloadList = downloadManager.buildDownloadList(
                context, alcSkuId, isPurchased, undownloadedResources
            )

            // Unpurchased books return the pending list with no receipt information.
            if (!isPurchased) {
                return Triple(null, downloadList, downloadSize)
            }

            // Both receipts, the book info and the valid code are read once, before the loop, and
            // shared by every entry.
            val receipt = accountSettings.getReceipt(alcSkuId)
            val planReceipt = accountSettings.getPlusReceipt()
            val bookInfo = bookRepository.loadBookInfo(context, alcSkuId).info
            val opt2Code = accountSettings.getValidCode(alcSkuId)

            // hasPaidPlan is checked for each entity, and each entity is passed to setPayed with
            // the branch's receipt and product id.
            downloadList.map { dlEntity ->
                when {
                    // With a paid plan, the plan receipt and user id are attached and it counts as
                    // a subscription receipt. Otherwise the book's own receipt and iosProductId are used.
                    accountSettings.hasPaidPlan() -> {
                        dlEntity.setPayed(
                            purchaseToken = planReceipt,
                            productId = "com.example.reader.subscription",
                            isSubscriptionReceipt = true,
                            validCode = opt2Code,
                            uuid = accountSettings.getLanbelixUserId()
                        )
                    }
                    else -> {
                        dlEntity.setPayed(
                            purchaseToken = receipt,
                            productId = bookInfo.getIosProductId(),
                            isSubscriptionReceipt = null,
                            validCode = opt2Code
                        )
                    }
                }
            }
            // The same downloadList is returned as in the unpurchased case, after setPayed has
            // been called on each entry.
            Triple(null, downloadList, downloadSize)
        } catch (e: Exception) {
            Timber.e(e)
            // On failure the list is empty and the size is 0, next to the error.
            Triple(e, listOf(), 0f)
        }
    }
}
