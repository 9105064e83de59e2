package app.multi

import accessibility.NetworkDownloadCallback
import actions.ActionHandle
import analytics.AnalyticsSink
import analytics.EventLogger
import analytics.EventSink
import analytics.NetworkHolder
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.InputMethodManager
import androidx.leanback.widget.I_2
import androidx.viewpager2.widget.ViewPager2
import callbacks.PackageFragmentRef3
import cipher.Cipher
import core.DefaultTarget
import core.EnumCodes
import core.Playable
import decrypt.ForwardActionHandler
import descriptors.DeclarationRenderer
import descriptors.FunctionDeclaration
import descriptors.NavigationMenuCallback
import descriptors.PropertyAccessorDeclaration
import deserialized.TypeAliasNode
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as LogLevel
import events.ActionCallback
import extractors.DefaultExtractors
import finder.ClassDataFinder
import focus.ViewFocusRunnable
import io.realm.O_2
import io.realm.internal.TableQuery
import io.realm.v_2
import io.realm.x_2
import io.sentry.V0_2
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.QuizCategoryMain
import jp.co.valnerio.lanbelix.domain.entity.QuizCategorySub
import jp.co.valnerio.lanbelix.domain.entity.QuizEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizInfo
import jp.co.valnerio.lanbelix.domain.entity.QuizSelectionAndAnserEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizSetEntity
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.entity.getLastUseVarName
import jp.co.valnerio.lanbelix.entity.getScoreVarName
import jp.co.valnerio.lanbelix.realm.models.DBBookFavorite
import jp.co.valnerio.lanbelix.realm.models.DBBookUsage
import jp.co.valnerio.lanbelix.realm.models.DBMarkSheetExam
import jp.co.valnerio.lanbelix.realm.models.DBQuizCategoryUsedDate
import jp.co.valnerio.lanbelix.realm.models.DBQuizEntity
import jp.co.valnerio.lanbelix.realm.models.DBQuizInfo
import jp.co.valnerio.lanbelix.realm.models.DBQuizUsageEntity
import json.JsonFailure
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import app.common.AppHelpers
import app.db.SqliteOpenFactory
import app.quiz.QuizCategorySubMapper
import mediaformat.MediaEntry
import mediaformat.MediaFormat
import mediaformat.MimeChecks
import mediasource.ProgressiveSourceFactory
import metadata.MetadataVersion
import names.ClassIdentifier
import names.SpecialNameValues
import nodes.AccessorNode
import nodes.ClassNode
import nodes.ConstructorNode
import nodes.FunctionNode
import nodes.GetterNode
import nodes.NameOnlyNode
import nodes.NamedNode
import nodes.PackageFragmentNode
import nodes.PackageViewNode
import nodes.PropertyNode
import nodes.SetterNode
import nodes.ValueParameterNode
import nodes.VariableNode
import observers.ResultObserver
import packages.PackageFragmentRef
import paging.ViewPagerHolder
import platform.Versions
import playback.Capabilities
import playback.PlaybackEngine
import playback.PlaybackEngineBuilder
import playback.Predicates
import positions.PositionMapper
import quiz.QuizStatus
import ranges.RangeHolder
import renderer.AccessorPolicy
import renderer.DescriptorPrinter
import renderer.PrinterModifier
import renderer.PrinterOptions
import requests.RequestCallback
import resolve.DescriptorChecks
import results.ResultHolder
import shared.Helpers
import app.audio2.PlayerStateListener
import app.audio2.SoundEffect
import storage.StorageValues
import timber.log.Timber
import tracing.FileStreams
import types.TypeNode
import ziperrors.ByteDecodeException

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.EnumSet
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong
import java.util.regex.Pattern

/**
 * typeId ごとに異なる対象 (target) を保持し、それぞれの処理を受け持つ
 */
open class TaggedWrapper(@JvmField var target: Any?, @JvmField val typeId: Int)
    : PackageFragmentRef3, AnalyticsSink, EventSink,
      DeclarationRenderer, PositionMapper,
      ForwardActionHandler, ResultObserver, ActionCallback,
      NavigationMenuCallback, NetworkDownloadCallback,
      I_2 {

    /**
     * flag is ignored, and the target starts as null.
     */
    constructor(typeId: Int, flag: Boolean) :
        this(null, typeId)

    /**
     * typeId 19 is also what toString checks to print the fragment's lazyContents keys.
     */
    constructor(packageFragment: PackageFragmentRef) :
        this(packageFragment, 19)

    // typeId ごとに保持する対象を生成する
    constructor(typeId: Int) :
        this(
            when (typeId) {
                // The target type depends on typeId: 3 gives AtomicLong, 17 gives LinkedHashMap,
                // and every other id gives DefaultTarget(1).
                3 -> AtomicLong()
                17 -> LinkedHashMap<Any?, Any?>()
                else -> DefaultTarget(1)
            },
            typeId
        )

    companion object {
        @JvmField
        var instance: TaggedWrapper? = null

        // All of arrQuiz1 goes into the result, taking turns with arrQuiz2, then whatever is left
        // of arrQuiz2, then arrQuiz3. With [a1, a2, a3], [b1] and [c1] the result is a1, b1, a2,
        // a3, c1. arrQuiz1 ends up empty, and arrQuiz2 loses the items that were taken from its
        // front.
        @JvmStatic
        fun mergeQuizLists(arrQuiz1: MutableList<QuizEntity>,
                           arrQuiz2: MutableList<QuizEntity>,
                           arrQuiz3: List<QuizEntity>)
            : ArrayList<QuizEntity>
        {
            val arrQuiz = ArrayList<QuizEntity>()

            // 交互に配置
            for (i in 0 until arrQuiz1.size) {
                // The loop range is fixed when the loop starts, and arrQuiz1 loses one item per
                // turn, so this check always passes.
                if (arrQuiz1.size > 0) {
                    arrQuiz.add(arrQuiz1.removeAt(0))
                }

                if (arrQuiz2.size > 0) {
                    arrQuiz.add(arrQuiz2.removeAt(0))
                }
            }

            arrQuiz.addAll(arrQuiz2)

            arrQuiz.addAll(arrQuiz3)

            return arrQuiz
        }

        @JvmStatic
        fun createCollectionInfo(
            rowCount: Int,
            columnCount: Int,
            selectionMode: Int
        ): TaggedWrapper {
            // The collection info is built as not hierarchical and wrapped with typeId 10.
            return TaggedWrapper(
                AccessibilityNodeInfo.CollectionInfo.obtain(
                    rowCount,
                    columnCount,
                    false,
                    selectionMode
                ), 10
            )
        }

        /**
         * クイズセットの数をフィルターします
         * - クイズの数が limitNumberOfQuizzes に収まる数に調整されます
         */
        @JvmStatic
        fun limitQuizSets(arrQuizSet: MutableList<QuizSetEntity>,
                          limitNumberOfQuizzes: Int?,
                          limitNumberOfQuizSet: Int?
        ): List<QuizSetEntity>
        {
            var arrQuizSet = arrQuizSet
    
            // クイズセットの数制限が指定された場合
            // クイズの数ではなくクイズセットの数で制限する
            if (limitNumberOfQuizSet != null) {
                val arrQuizSetLimited = ArrayList<QuizSetEntity>()
    
                loop@ for (quizSetEntity in arrQuizSet) {
                    // The set is added before the size check, so the loop stops as soon as
                    // limitNumberOfQuizSet sets have been collected, in input order.
                    arrQuizSetLimited.add(quizSetEntity)
    
                    // 制限数に達したら処理終了
                    if (arrQuizSetLimited.size >= limitNumberOfQuizSet) {
                        break@loop
                    }
                }
    
                arrQuizSet = arrQuizSetLimited
            }
            // クイズの数が規定数以上の場合
            // 制限数内に調整する
            else if (limitNumberOfQuizzes != null) {
    
                var numberOfProbablyQuiz = 0
    
                for (quizSet in arrQuizSet) {
                    numberOfProbablyQuiz += quizSet.arrQuiz.size
                }
    
                // Sets are dropped from the end while the total is above the limit, but a set is
                // kept when dropping it would take the total below the limit. With set sizes [5,
                // 5, 5] and a limit of 8: 15 becomes 10, so the last set goes; 10 would become 5,
                // which is below 8, so the loop stops with [5, 5] and a total of 10.
                while (numberOfProbablyQuiz > limitNumberOfQuizzes) {
                    numberOfProbablyQuiz -=
                        arrQuizSet[arrQuizSet.size - 1].arrQuiz.size
    
                    if (numberOfProbablyQuiz < limitNumberOfQuizzes) {
                        break
                    }
    
                    // 最後の要素を削除
                    arrQuizSet.removeAt(arrQuizSet.size - 1)
                }
            } else {
                // When neither limit is given, the result is an empty list, not the input.
                arrQuizSet = ArrayList()
            }
    
            return arrQuizSet
        }

        /*
        キャッシュ系
         */

        private const val MAX_FILE_NAME_LENGTH = 242

        @JvmStatic
        fun buildCacheFileName(cacheKey: String, cacheSkuType: CacheKind, isTemporary: Boolean): String {
            val baseName = cacheSkuType.suffix
            val temporarySuffix = if (isTemporary) ".temp" else ""
            val extension = temporarySuffix + baseName
            val sanitizedCacheKey = cacheKey.replace(Regex("\\W+"), "")

            // The 242-character budget is shared by the key and the extension, where the extension
            // is the optional ".temp" followed by the kind's suffix.
            val cacheKeyMaxLength = MAX_FILE_NAME_LENGTH - extension.length

            // 長すぎるキーは MD5 のハッシュ値に置き換える
            if (sanitizedCacheKey.length > cacheKeyMaxLength) {
                // An over-long key is replaced by its MD5 digest written as 32 lowercase hex
                // characters, so the same key always maps to the same name.
                try {
                    val messageDigest = MessageDigest.getInstance("MD5")
                    val bytes = messageDigest.digest(sanitizedCacheKey.toByteArray())
                    val stringBuilder = StringBuilder()
                    for (i in bytes.indices) {
                        stringBuilder.append(String.format("%02x", bytes[i]))
                    }
                    return "lottie_cache_" + stringBuilder.toString() + extension
                } catch (e: NoSuchAlgorithmException) {
                    // If MD5 is not available, the key is cut to the length that still fits.
                    val substring = sanitizedCacheKey.substring(0, cacheKeyMaxLength)
                    return "lottie_cache_" + substring + extension
                }

            }

            return "lottie_cache_" + sanitizedCacheKey + extension
        }

    }

    override fun renderSetter(setterDescriptor: SetterNode, o2: Any?)
        : Any?
    {
        renderAccessor(setterDescriptor, o2 as StringBuilder, "setter")
        return Unit
    }

    /**
     * Only non-temporary names are checked, in the order JSON, ZIP, GZIP. The first one that
     * exists is returned, and null means none of them exist.
     */
    fun findCachedFile(cacheKey: String): File? {
        val jsonFile = File(networkCacheDir, buildCacheFileName(cacheKey, CacheKind.JSON, false))
        if (jsonFile.exists()) {
            return jsonFile
        }
        val zipFile = File(networkCacheDir, buildCacheFileName(cacheKey, CacheKind.ZIP, false))
        if (zipFile.exists()) {
            return zipFile
        }
        val gzipFile = File(networkCacheDir, buildCacheFileName(cacheKey, CacheKind.GZIP, false))
        if (gzipFile.exists()) {
            return gzipFile
        }
        return null
    }

    @Throws(Exception::class)
    fun findNextCategoryPair(alcSkuId: String,
                             categoryLv1: String,
                             categoryLv2: String,
    ): Pair<String?, String?>
    {
        val quizInfo = (target as Repository).database.findFirst(
            DBQuizInfo::class.java,
            "alcSkuId", alcSkuId) as DBQuizInfo?

        if (quizInfo == null) {
            throw Exception(Helpers.errorMessage(LogLevel.DANGER, ErrorCode.bookQuizInvalidQuizData))
        }

        var nextCategoryLv1Index = -1
        var nextCategoryLv2Index = -1

        // 1つ目のカテゴリを検索
        for ((categoryMainIndex, categoryMain) in quizInfo.categoryMains.withIndex()) {

            // 同じカテゴリがある
            if (categoryMain.label == categoryLv1) {

                // 2つ目のカテゴリを検索
                for ((categorySubIndex, categorySub) in categoryMain.subCategories.withIndex()) {

                    // カテゴリ発見
                    if (categorySub.label == categoryLv2) {
                        // The break only leaves the inner loop.
                        nextCategoryLv1Index = categoryMainIndex
                        nextCategoryLv2Index = categorySubIndex
                        break
                    }
                }
            }
        }

        // Both indexes are set together, so this fires only when no sub-category under a matching
        // main label has categoryLv2. The inner break leaves the outer loop running, so if main
        // labels repeat, the last match wins.
        if (nextCategoryLv1Index == -1 || nextCategoryLv2Index == -1) {
            throw Exception(Helpers.errorMessage(LogLevel.WARNING, ErrorCode.bookQuizInvalidQuizCategory))
        }

        val nextCategoryLv1 = quizInfo.categoryMains[nextCategoryLv1Index]
        // The pre-increment moves to the next sub-category in the same main category. If there is
        // none, the next step tries the first sub-category of the next main category, and after
        // the last one it wraps to the very first. With mains A[a1, a2] and B[b1], (A, a2) gives
        // (B, b1) and (B, b1) gives (A, a1).
        if (nextCategoryLv1 != null && nextCategoryLv1.subCategories.size > ++nextCategoryLv2Index) {
            return Pair(
                nextCategoryLv1.label,
                nextCategoryLv1.subCategories[nextCategoryLv2Index]!!.label
            )
        }

        if (quizInfo.categoryMains.size > ++nextCategoryLv1Index) {
            val nextCategoryIndex = quizInfo.categoryMains[nextCategoryLv1Index]!!
            return Pair(
                nextCategoryIndex.label,
                nextCategoryIndex.subCategories[0]!!.label
            )
        }

        // Every main category reached by this fallback must have at least one sub-category,
        // otherwise subCategories[0]!! fails.
        val nextCategoryIndex = quizInfo.categoryMains[0]!!
        return Pair(
            nextCategoryIndex.label,
            nextCategoryIndex.subCategories[0]!!.label
        )
    }

    @Throws(Exception::class)
    fun getOptionCount(alcSkuId: String): Int? {
        val quizInfo = (target as Repository).database.findFirst(
            DBQuizInfo::class.java,
            "alcSkuId", alcSkuId) as DBQuizInfo?

        if (quizInfo == null) {
            throw Exception(Helpers.errorMessage(LogLevel.DANGER, ErrorCode.bookQuizInvalidQuizData))
        }

        return quizInfo.option?.count
    }

    @Throws(ParseException::class)
    fun queryQuizzesByStatus(alcSkuId      : String,
                             numberOfQuiz  : Int,
                             categoryLv1   : String?,
                             categoryLv2   : String?,
                             status        : QuizStatus,
                             isV2          : Boolean,
                             isOnce        : Boolean,
                             onlyFree      : Boolean,
        ): ArrayList<QuizEntity> {
        val database = (target as Repository).database
        var tmpRealmResult = database.findAll(alcSkuId, DBQuizEntity::class.java)

        if (categoryLv1 != null) {
            val query = tmpRealmResult.h()
            query.f("categoryLv1", categoryLv1)
            tmpRealmResult = query.g()
        }

        if (categoryLv2 != null) {
            val query = tmpRealmResult.h()
            query.f("categoryLv2", categoryLv2)
            tmpRealmResult = query.g()
        }

        // 有料コースは無視
        if (!onlyFree) {
            // When onlyFree is false, the results are narrowed to isFree == true; when it is true,
            // this filter is not applied. The same rule is used in fillQuizSets and
            // queryAllQuizzes.
            val query = tmpRealmResult.h()
            query.d("isFree", true)
            tmpRealmResult = query.g()
        }

        if (isOnce) {
            val query = tmpRealmResult.h()
            query.e("tmpUseCount", 0)
            tmpRealmResult = query.g()
        }

        // Store builds drop quizzes marked onlyToB. Every quiz query in this class applies this.
        if (Helpers.isStore()) {
            val query = tmpRealmResult.h()
            query.d("onlyToB", false)
            tmpRealmResult = query.g()
        }

        // V1テストとV2テストで出題対象を変更
        val realmResult = if (isV2) {
            val query = tmpRealmResult.h()
            query.l("format", "V2")
            query.g()
        } else {
            val query = tmpRealmResult.h()
            query.l("format", "V1")
            query.g()
        }

        val fieldSet = DBQuizUsageEntity.fieldSet
        val lastUseVarName = getLastUseVarName(fieldSet)
        val scoreVarName = getScoreVarName(fieldSet)

        // The branches follow QuizStatus.ordinal, so reordering that enum changes which filter
        // each status gets. Branches 0 and 1 split on a score of 0.5, with exactly 0.5 going to
        // branch 0. Branch 2 matches rows with no usage.
        val realmQueryResultFiltered = when (status.ordinal) {
            0 -> {
                val realmQuery = realmResult.h()
                val scorePath = "usage.$scoreVarName"
                val baseRealm = realmQuery.b
                baseRealm.h()
                val keyPathMapping = baseRealm.A().e
                val arguments = arrayOf(x_2.b(0.5))
                val tableQuery = realmQuery.c
                io.realm.y_2.k(tableQuery, keyPathMapping, TableQuery.c(scorePath) + " >= \$0", arguments)
                tableQuery.d = false
                val lastUsePath = "usage.$lastUseVarName"
                // The pattern is parsed with Locale.ROOT, so the date does not depend on the
                // device language. It is read in the default time zone.
                val date = SimpleDateFormat("yyyy/MM/dd", Locale.ROOT).parse("2020/04/01")!!
                realmQuery.m(lastUsePath, date)
                realmQuery.g()
            }
            1 -> {
                val realmQuery = realmResult.h()
                val scorePath = "usage.$scoreVarName"
                val baseRealm = realmQuery.b
                baseRealm.h()
                val keyPathMapping = baseRealm.A().e
                val arguments = arrayOf(x_2.b(0.5))
                val tableQuery = realmQuery.c
                io.realm.y_2.k(tableQuery, keyPathMapping, TableQuery.c(scorePath) + " < \$0", arguments)
                tableQuery.d = false
                val lastUsePath = "usage.$lastUseVarName"
                val date = SimpleDateFormat("yyyy/MM/dd", Locale.ROOT).parse("2020/04/01")!!
                realmQuery.m(lastUsePath, date)
                realmQuery.g()
            }
            2 -> {
                // 未出題
                val realmQuery = realmResult.h()
                val baseRealm = realmQuery.b
                baseRealm.h()
                val keyPathMapping = baseRealm.A().e
                val tableQuery = realmQuery.c
                tableQuery.r(keyPathMapping, TableQuery.c("usage") + " = NULL")
                tableQuery.d = false
                baseRealm.h()
                tableQuery.p()
                val lastUsePath = "usage.$lastUseVarName"
                val date = SimpleDateFormat("yyyy/MM/dd", Locale.ROOT).parse("2020/04/01")!!
                baseRealm.h()
                tableQuery.b(baseRealm.A().e, lastUsePath, x_2.e(date))
                realmQuery.g()
            }
            else -> throw NoWhenBranchMatchedException()
        }

        // Not-tried quizzes have no usage row, so quizId is used for them instead of the usage
        // score field.
        val realmQuery = if (status == QuizStatus.NOT_TRIED) {
            realmQueryResultFiltered.f("quizId")
        } else {
            realmQueryResultFiltered.f("usage.$scoreVarName")
        }

        // 先頭から numberOfQuiz 件だけ取り出す
        val arrQuizTmp = ArrayList<DBQuizEntity>()
        // Only the first numberOfQuiz rows are copied. A value of zero or less gives an empty
        // list.
        for ((index, item) in realmQuery.withIndex()) {
            if (index >= numberOfQuiz) break

            arrQuizTmp.add(item)
        }

        val arrQuiz = ArrayList<QuizEntity>(arrQuizTmp.size)
        for (item in arrQuizTmp) {
            arrQuiz.add(QuizEntity(item))
        }

        return ArrayList(arrQuiz)
    }

    /**
     * クイズを取得
     */
    fun getQuizzesByIds(alcSkuId: String, ids: List<Int>): List<QuizEntity>
    {
        // Returning early means no query is built for an empty id list.
        return if (ids.isEmpty()) {
             emptyList()
        }
        else {
            val tmpRealmResult = (target as Repository).database.findAll(alcSkuId, DBQuizEntity::class.java)
            var savedIds = ""
            
            ids.forEach {
                val quizId = it.toInt()
                savedIds = if (savedIds.isEmpty()) {
                    quizId.toString()
                } else {
                    "${savedIds},${quizId}"
                }
            }
            
            val realmQuery = tmpRealmResult.h()
            val idArray = ids.toTypedArray()
            val baseRealm = realmQuery.b
            baseRealm.h()
            val tableQuery = realmQuery.c
            if (idArray.isNotEmpty()) {
                val values = arrayOfNulls<x_2>(idArray.size)
                for (i in idArray.indices) {
                    values[i] = x_2.c(idArray[i])
                }
                tableQuery.f(baseRealm.A().e, values)
            } else {
                // ID が無い場合は何も一致しない条件にする
                baseRealm.h()
                tableQuery.r(null, "FALSEPREDICATE")
                tableQuery.d = false
            }
            var realmResultFiltredByIds = realmQuery.g()
            
            if (Helpers.isStore()) {
                val storeQuery = realmResultFiltredByIds.h()
                storeQuery.d("onlyToB", false)
                realmResultFiltredByIds = storeQuery.g()
            }
            
            realmResultFiltredByIds.map { QuizEntity(it) }
        }
    }

    @Throws(Exception::class)
    fun buildQuizInfo(alcSkuID: String, isV2: Boolean): QuizInfo {
        val quizInfo = (target as Repository).database.findFirst(
            DBQuizInfo::class.java,
            "alcSkuId", alcSkuID) as DBQuizInfo?

        if (quizInfo == null) {
            throw Exception(Helpers.errorMessage(LogLevel.DANGER, ErrorCode.bookQuizInvalidQuizData))
        }

        // Sub-categories go through QuizCategorySubMapper(isV2), and main categories keep the
        // database order.
        val map = QuizCategorySubMapper(isV2)
        val arrCategoryMain = arrayListOf<QuizCategoryMain>()

        quizInfo.categoryMains.forEach { dbQuizCategoryMain ->
            val arrQuizCategorySub = dbQuizCategoryMain.subCategories.map { map.invoke(it) as QuizCategorySub }

            val lbl1 = dbQuizCategoryMain.label

            arrCategoryMain.add(
                QuizCategoryMain(
                    lbl1,
                    ArrayList(arrQuizCategorySub)
                )
            )
        }

        return QuizInfo(arrCategoryMain)
    }

    @Throws(ParseException::class)
    fun buildQuizMix(onlyFree     : Boolean,
                     alcSkuId     : String,
                     numberOfQuiz : Int,
    ): Triple<ArrayList<QuizEntity>, ArrayList<QuizEntity>, ArrayList<QuizEntity>> {
        // 不正解割合
        val wrongPercent = 0.4

        // 正解割合
        val correctPercent = 0.1

        var arrNotTriedQuiz = arrayListOf<QuizEntity>()
        var arrWrongQuiz = arrayListOf<QuizEntity>()
        var arrCorrectQuiz = arrayListOf<QuizEntity>()

        // Shares are cut down by toInt(), so the not-tried count absorbs the rounding. For 10
        // quizzes the split is 4 wrong, 1 correct and 5 not tried. For 7 it is 2 wrong (from 2.8),
        // 0 correct (from 0.7) and 5 not tried.
        val quantity = numberOfQuiz.toDouble()

        // 不正解数
        var wrongQuantity = (wrongPercent * quantity).toInt()

        // 正解数
        var correctQuantity = (quantity * correctPercent).toInt()

        // 未出題数
        var notTriedQuantity = numberOfQuiz - wrongQuantity - correctQuantity

        // The three queries run twice. Any shortfall in correct quizzes on the first pass is added
        // to the not-tried request on the second pass, and only the lists from the second pass are
        // returned. With 10 quizzes, 2 not tried, 10 wrong and 0 correct available: the first pass
        // asks for 5/4/1 and moves the shortfalls on, asking for 5, then 7, then 1. The second
        // pass asks for 3 not tried, gets 2, and moves the shortfall to wrong, which asks for 8.
        // The result is 2 + 8 + 0 = 10.
        for (i in 0..1) {
            // 未出題からQuiz選別
            arrNotTriedQuiz = queryQuizzesByStatus(
                alcSkuId     = alcSkuId,
                numberOfQuiz = notTriedQuantity,
                categoryLv1  = null,
                categoryLv2  = null,
                status       = QuizStatus.NOT_TRIED,
                isV2         = false,
                isOnce       = false,
                onlyFree     = onlyFree
            )
            val notTriedCount = arrNotTriedQuiz.size

            // 不足分は不正解から補う
            var notTriedShortage = notTriedQuantity - notTriedCount
            if (notTriedShortage <= 0) {
                notTriedShortage = 0
            }
            val wrongRequest = wrongQuantity + notTriedShortage

            arrWrongQuiz = queryQuizzesByStatus(
                alcSkuId     = alcSkuId,
                numberOfQuiz = wrongRequest,
                categoryLv1  = null,
                categoryLv2  = null,
                status       = QuizStatus.WRONG,
                isV2         = false,
                isOnce       = false,
                onlyFree     = onlyFree
            )
            // From here on, wrongQuantity and correctQuantity hold what was actually found, not
            // the target share. The second pass therefore starts from the first pass's real
            // counts.
            wrongQuantity = arrWrongQuiz.size

            // 不足分は正解から補う
            var wrongShortage = wrongRequest - wrongQuantity
            if (wrongShortage <= 0) {
                wrongShortage = 0
            }
            val correctRequest = correctQuantity + wrongShortage

            arrCorrectQuiz = queryQuizzesByStatus(
                alcSkuId     = alcSkuId,
                numberOfQuiz = correctRequest,
                categoryLv1  = null,
                categoryLv2  = null,
                status       = QuizStatus.CORRECT,
                isV2         = false,
                isOnce       = false,
                onlyFree     = onlyFree
            )
            correctQuantity = arrCorrectQuiz.size

            var correctShortage = correctRequest - correctQuantity
            if (correctShortage <= 0) {
                correctShortage = 0
            }
            // This feeds the correct-quiz shortfall back into the not-tried request for the next
            // pass. After the second pass the value is not used.
            notTriedQuantity = notTriedCount + correctShortage
        }

        return Triple(
            arrNotTriedQuiz,
            arrWrongQuiz,
            arrCorrectQuiz
        )
    }

    fun hideSoftKeyboard() {
        val view = target as View? ?: return

        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * This is worked out again on every read. A plain file at the directory's path is deleted and
     * the directory is created again, so callers always get a directory.
     */
    val networkCacheDir: File
        get() {
            val cacheDir = File(
                (target as SqliteOpenFactory).context.cacheDir,
                "lottie_network_cache"
            )
            if (cacheDir.isFile) {
                cacheDir.delete()
            }
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            return cacheDir
        }

    /**
     * Nothing plays when the PlaySE setting is off, and the setting is on when it has never been
     * stored.
     */
    fun playSoundEffect(context: Context, soundEffect: SoundEffect) {
        if (!(context.applicationContext as MyApplication).appComponent().repository.kvStore
                .getBool(RepositoryKvStore.DataKeys.PlaySE, true)) {
            return
        }

        // The player is created on first use, at volume 0.18, and kept in target for later calls.
        // If creation throws, the error is only logged.
        if (this.target as PlaybackEngine? == null) {
            try {
                val player = PlaybackEngineBuilder(context)
                    .build()
                this.target = player
                player.initialize()
                (this.target as PlaybackEngine?)!!
                    .setVolume(0.18f)

                (this.target as PlaybackEngine?)!!
                    .listeners.add(PlayerStateListener(this))
            } catch (e: Exception) {
                Timber.e(e)
            }
        }

        val uri: Uri
        try {
            val seFile = when (soundEffect.ordinal) {
                0 -> "SE_Done"
                1 -> "SE_Kirarin02"
                2 -> "SE_Wrong"
                3 -> "SE_Time"
                4 -> "SE_Rankup"
                else -> throw NoWhenBranchMatchedException()
            }

            uri = Uri.parse("asset:///SE/$seFile.wav")
        } catch (e: Exception) {
            Timber.e(Exception(Helpers.errorMessage(LogLevel.NOTICE, ErrorCode.audioError)))
            return
        }

        val player = this.target as PlaybackEngine?
        if (player != null) {
            val mediaSource = ProgressiveSourceFactory(V0_2(context), DefaultExtractors())
                .create(MediaEntry.fromUri(uri))
            player.verifyApplicationThread()
            val mediaSources = Collections.singletonList(mediaSource)
            player.verifyApplicationThread()
            player.verifyApplicationThread()
            // Each call replaces the player's media with this one sound before prepare() and
            // play(), so a new effect cuts off the one that is still playing.
            player.setMediaSourcesInternal(mediaSources, -1, -9223372036854775807L, true)
        }

        (this.target as PlaybackEngine?)?.prepare()
        val playable: Playable? = this.target as PlaybackEngine?
        playable?.play()
    }

    /**
     * フォーカスを持つビューにフォーカス処理を投げる
     */
    fun requestViewFocus() {
        val view = target as View? ?: return

        // A view that is neither in edit mode nor a text editor does not take focus itself;
        // whatever already has focus in its root is used. Otherwise the view requests focus and is
        // used itself. If there is no focused view, the root's content view is used.
        val focusedView = if (!view.isInEditMode && !view.onCheckIsTextEditor()) {
            view.rootView.findFocus()
        } else {
            view.requestFocus()
            view
        }

        (focusedView
            ?: view.rootView.findViewById<View>(android.R.id.content))
            ?.run {
                // Focus work is posted only while the window has focus; otherwise nothing happens.
                if (hasWindowFocus())
                    post(ViewFocusRunnable(this, 0))
            }
    }

    /**
     * Clearing target makes the next playSoundEffect build a new player.
     */
    fun releasePlayer() {
        (target as PlaybackEngine?)?.stop()
        (target as PlaybackEngine?)?.release()

        target = null
    }

    /**
     * AVIF needs API 34 and HEIC/HEIF need API 26. On older versions they fall through to the
     * result for other images. Any other image MIME type gets the 1 result, and a missing or
     * non-image MIME type gets 0.
     */
    fun imageDecodeFlags(imageSource: MediaFormat): Int {
        val mimeType = imageSource.mimeType

        if (mimeType != null && MimeChecks.isImage(mimeType)) {
            val sdkVersion = Versions.sdkInt

            when (imageSource.mimeType) {
                "image/avif" ->
                    if (sdkVersion >= 34) {
                        return Capabilities.create(4, 0, 0, 0)
                    }

                "image/heic", "image/heif" ->
                    if (sdkVersion >= 26) {
                        return Capabilities.create(4, 0, 0, 0)
                    }

                "image/jpeg",
                "image/webp",
                "image/bmp",
                "image/png" ->
                    return Capabilities.create(4, 0, 0, 0)
            }

            return Capabilities.create(1, 0, 0, 0)
        }

        return Capabilities.create(0, 0, 0, 0)
    }

    /*
    データベース
    */

    @Throws(Exception::class)
    fun attachQuizEntities(alcSkuId: String, usageQuizEntity: ArrayList<QuizSelectionAndAnserEntity>)
        : List<QuizSelectionAndAnserEntity>
    {
        // Each matching entry is replaced in place inside usageQuizEntity, and the same list
        // object is returned.
        usageQuizEntity.forEachIndexed { index, usage ->
            val realmQuizFormat = when (usage.quiz.format) {
                "V1" -> "V2"
                "V2" -> "V1"
                else -> throw Exception(
                    Helpers.errorMessage(LogLevel.WARNING, ErrorCode.bookQuizInvalidQuizSelectAnswer))
            }

            val realmQuery = (target as Repository).database
                .findAll(alcSkuId, DBQuizEntity::class.java)
                .h()
            realmQuery.f("categoryLv1", usage.quiz.categoryLv1)
            val baseRealm = realmQuery.b
            baseRealm.h()
            realmQuery.f("categoryLv2", usage.quiz.categoryLv2)
            baseRealm.h()
            realmQuery.f("word", usage.quiz.word)
            baseRealm.h()
            realmQuery.f("format", realmQuizFormat)
            val quizList = realmQuery.g()

            // インスタンスを入れ替え
            when {
                // A missing counterpart makes the whole call return an empty list. Entries earlier
                // in the list have already been replaced by then.
                quizList.isEmpty() -> return emptyList()

                // 同一単語は混在しないので、Listは1件のみのはず
                quizList.size == 1 -> usageQuizEntity[index]
                    .quiz = QuizEntity(quizList[0])

                else -> throw Exception(
                    Helpers.errorMessage(LogLevel.WARNING, ErrorCode.bookQuizInvalidQuizSelectAnswer))
            }
        }

        return usageQuizEntity
    }

    fun renderFunction(functionDescriptor: FunctionDeclaration, builder: StringBuilder) {
        val renderer = target as DescriptorPrinter
        val startFromName = renderer.startFromName()
        val options = renderer.options
        if (!startFromName) {
            val properties = PrinterOptions.PROPERTIES
            if (!(options.startFromDeclarationKeyword.getValue(options, properties[5]) as Boolean)) {
                renderer.renderAnnotations(builder, functionDescriptor, null)
                renderer.renderContextReceivers(functionDescriptor.contextReceiverParameters, builder)
                renderer.renderVisibility(functionDescriptor.visibility, builder)
                renderer.renderModalityForCallable(builder, functionDescriptor)
                if (options.includeAdditionalModifiers.getValue(options, properties[42]) as Boolean) {
                    renderer.renderMemberModifiers(functionDescriptor, builder)
                }
                renderer.renderOverride(builder, functionDescriptor)
                // Operator and infix are shown only when no overridden declaration already has
                // them, unless alwaysRenderModifiers is set. Without includeAdditionalModifiers,
                // suspend is the only modifier written.
                if (options.includeAdditionalModifiers.getValue(options, properties[42]) as Boolean) {
                    // 上書き元がすでに operator / infix なら、常に表示する設定のときだけ表示する
                    val isOperator = functionDescriptor.isOperator &&
                        (functionDescriptor.overriddenDescriptors.none { (it as FunctionDeclaration).isOperator } ||
                            options.alwaysRenderModifiers.getValue(options, PrinterOptions.PROPERTIES[38]) as Boolean)
                    val isInfix = functionDescriptor.isInfix &&
                        (functionDescriptor.overriddenDescriptors.none { (it as FunctionDeclaration).isInfix } ||
                            options.alwaysRenderModifiers.getValue(options, PrinterOptions.PROPERTIES[38]) as Boolean)

                    renderer.renderModifier(builder, functionDescriptor.isTailrec, "tailrec")
                    renderer.renderModifier(builder, functionDescriptor.isSuspend, "suspend")
                    renderer.renderModifier(builder, functionDescriptor.isInline, "inline")
                    renderer.renderModifier(builder, isInfix, "infix")
                    renderer.renderModifier(builder, isOperator, "operator")
                } else {
                    renderer.renderModifier(builder, functionDescriptor.isSuspend, "suspend")
                }
                renderer.renderMemberKind(builder, functionDescriptor)
                if (renderer.verbose()) {
                    if (functionDescriptor.isHiddenToOvercomeSignatureClash) {
                        builder.append("/*isHiddenToOvercomeSignatureClash*/ ")
                    }
                    if (functionDescriptor.isHiddenForResolutionEverywhereBesideSupercalls) {
                        builder.append("/*isHiddenForResolutionEverywhereBesideSupercalls*/ ")
                    }
                }
            }
            builder.append(renderer.renderKeyword("fun"))
            builder.append(" ")
            renderer.renderTypeParameters(functionDescriptor.typeParameters, builder, true)
            renderer.renderReceiver(builder, functionDescriptor)
        }
        renderer.renderName(functionDescriptor, builder, true)
        renderer.renderValueParameters(
            functionDescriptor.valueParameters,
            functionDescriptor.hasSynthesizedParameterNames(),
            builder
        )
        renderer.renderReceiverAfterName(builder, functionDescriptor)
        val returnType = functionDescriptor.returnType
        val properties = PrinterOptions.PROPERTIES
        // When the return type is null, the second branch writes "[NULL]" in its place.
        if (!(options.withoutReturnType.getValue(options, properties[10]) as Boolean)) {
            if (!(options.unitReturnType.getValue(options, properties[9]) as Boolean) && returnType != null) {
                if (!KotlinBuiltIns.D(returnType, StandardNames.FqNames.e)) {
                    builder.append(": ")
                    builder.append(renderer.renderType(returnType))
                }
            } else {
                builder.append(": ")
                builder.append(if (returnType == null) "[NULL]" else renderer.renderType(returnType))
            }
        }
        renderer.renderWhereSuffix(functionDescriptor.typeParameters, builder)
    }

    fun renderAccessor(callback: PropertyAccessorDeclaration, builder: StringBuilder, title: String) {
        val renderer = target as DescriptorPrinter
        val options = renderer.options
        val policy = options.propertyAccessorRenderingPolicy
            .getValue(options, PrinterOptions.PROPERTIES[31]) as AccessorPolicy
        // Policy ordinal 0 writes "getter for" or "setter for" followed by the property, and
        // ordinal 1 renders the accessor as a full function. Any other ordinal writes nothing.
        when (policy.ordinal) {
            0 ->
            {
                renderer.renderMemberModifiers(callback, builder)
                builder.append("$title for ")
                DescriptorPrinter.renderProperty(renderer, (callback as AccessorNode).correspondingProperty, builder)
            }

            1 ->
            {
                renderFunction(callback, builder)
            }
        }
    }

    /**
     * The data is written under the temporary name. findCachedFile looks only at non-temporary
     * names, so it will not return this file while it keeps that name.
     */
    @Throws(IOException::class)
    fun writeCacheFile(cacheKey: String, inputStream: InputStream, cacheSkuType: CacheKind): File {
        // FileOutputStream truncates any temporary file left from an earlier write of the same
        // key.
        val fileName = buildCacheFileName(cacheKey, cacheSkuType, true)
        val file = File(networkCacheDir, fileName)
        try {
            val output = FileStreams.create(FileOutputStream(file), file)
            try {
                val buffer = ByteArray(1024)
                var read: Int = inputStream.read(buffer)
                while (read != -1) {
                    output.write(buffer, 0, read)
                    read = inputStream.read(buffer)
                }
                output.flush()
            } finally {
                output.close()
            }
        } finally {
            // This method owns inputStream and closes it whether the copy succeeds or throws. The
            // output is closed first.
            inputStream.close()
        }
        return file
    }

    override fun onComplete() {
        ((target as ResultHolder).observer as ResultObserver).onComplete()
    }

    /**
     * The current page comes from the view that was passed in, but the pager that moves is the
     * holder's. This returns true whether or not the page actually changed.
     */
    override fun performForwardAction(view: View): Boolean {
        val currentItem = (view as ViewPager2).currentItem + 1
        val viewPager = ((target as ViewPagerHolder).viewPager as ViewPager2)
        if (viewPager.r) {
            viewPager.d(currentItem, true)
        }
        return true
    }

    override fun attach(parentCallback: RequestCallback) {
        ActionHandle.attachCallback(target as ResultHolder, parentCallback)
    }

    /**
     * With firstBoundary 3, secondBoundary 6 and lastPosition 10: positions up to 2 are unchanged,
     * 3 to 5 move down by one, 6 to 11 move down by two, and anything above 11 becomes 10. So 4
     * becomes 3, 8 becomes 6 and 12 becomes 10.
     */
    override fun remapPosition(position: Int): Int {
        val hiddenItems = target as RangeHolder
        var mapped = position

        if (mapped > hiddenItems.firstBoundary - 1) {
            if (mapped <= hiddenItems.secondBoundary - 1) {
                mapped--
            } else if (mapped <= hiddenItems.lastPosition + 1) {
                mapped -= 2
            } else {
                mapped = hiddenItems.lastPosition
            }
        }

        return mapped
    }

    override fun renderGetter(getterDescriptor: GetterNode, o2: Any?): Any? {
        renderAccessor(getterDescriptor, o2 as StringBuilder, "getter")
        return Unit
    }

    override fun onNetworkError(s: String,
                                i: Int,
                                e: IOException,
                                requestBody: ByteArray?,
                                headers: Map<String, List<String>>)
    {
        (target as NetworkHolder)
            .onNetworkResponse(s, i, e, requestBody, headers)
    }

    override fun renderClass(classDescriptor: ClassNode, o2: Any?): Any? {
        val builder = o2 as StringBuilder
        val renderer = target as DescriptorPrinter
        // The kindCode that this code treats as an enum entry skips visibility, type parameters,
        // the primary constructor and supertypes.
        val isEnumEntry = classDescriptor.kindCode == 4
        if (!renderer.startFromName()) {
            renderer.renderAnnotations(builder, classDescriptor, null)
            renderer.renderContextReceivers(classDescriptor.contextReceivers, builder)
            if (!isEnumEntry) {
                renderer.renderVisibility(classDescriptor.visibility, builder)
            }
            // Modality is written only when the class is not excluded by either of the two kind
            // and modality pairs checked here.
            if ((classDescriptor.kindCode != 2 || classDescriptor.modalityCode != 4) &&
                (!Predicates.isSingletonKind(classDescriptor.kindCode) || classDescriptor.modalityCode != 1)) {
                renderer.renderModality(
                    classDescriptor.modalityCode,
                    DescriptorPrinter.implicitModality(classDescriptor),
                    builder
                )
            }
            renderer.renderMemberModifiers(classDescriptor, builder)
            renderer.renderModifier(builder, renderer.modifiers().contains(PrinterModifier.INNER) && classDescriptor.isInner, "inner")
            renderer.renderModifier(builder, renderer.modifiers().contains(PrinterModifier.DATA) && classDescriptor.isData, "data")
            renderer.renderModifier(builder, renderer.modifiers().contains(PrinterModifier.INLINE) && classDescriptor.isInline, "inline")
            renderer.renderModifier(builder, renderer.modifiers().contains(PrinterModifier.VALUE) && classDescriptor.isValue, "value")
            renderer.renderModifier(builder, renderer.modifiers().contains(PrinterModifier.FUN) && classDescriptor.isFun, "fun")
            builder.append(renderer.renderKeyword(when {
                classDescriptor.isCompanionObject -> "companion object"
                else -> when (EnumCodes.ordinalOf(classDescriptor.kindCode)) {
                    0 -> "class"
                    1 -> "interface"
                    2 -> "enum class"
                    3 -> "enum entry"
                    4 -> "annotation class"
                    5 -> "object"
                    else -> throw NoWhenBranchMatchedException()
                }
            }))
        }
        val isCompanion = DescriptorChecks.isCompanionObject(classDescriptor)
        val options = renderer.options
        if (!isCompanion) {
            if (!renderer.startFromName()) {
                DescriptorPrinter.renderSpaceIfNeeded(builder)
            }
            renderer.renderName(classDescriptor, builder, true)
        } else {
            // Companion objects show "of" and the containing name only when
            // renderCompanionObjectName is set. The object's own name is left out when it is the
            // no-name placeholder, unless output is verbose.
            if (options.renderCompanionObjectName.getValue(options, PrinterOptions.PROPERTIES[30]) as Boolean) {
                if (renderer.startFromName()) {
                    builder.append("companion object")
                }
                DescriptorPrinter.renderSpaceIfNeeded(builder)
                val container = classDescriptor.containingDeclaration
                if (container != null) {
                    builder.append("of ")
                    builder.append(renderer.renderIdentifier(container.name, false))
                }
            }
            if (renderer.verbose() || classDescriptor.name != SpecialNameValues.noNameProvided) {
                if (!renderer.startFromName()) {
                    DescriptorPrinter.renderSpaceIfNeeded(builder)
                }
                builder.append(renderer.renderIdentifier(classDescriptor.name, true))
            }
        }
        if (!isEnumEntry) {
            val typeParameters = classDescriptor.declaredTypeParameters
            renderer.renderTypeParameters(typeParameters, builder, false)
            renderer.renderCapturedTypeParametersIfRequired(classDescriptor, builder)
            if (!Predicates.isSingletonKind(classDescriptor.kindCode)) {
                if (options.classWithPrimaryConstructor.getValue(options, PrinterOptions.PROPERTIES[7]) as Boolean) {
                    val primaryConstructor = classDescriptor.primaryConstructor
                    if (primaryConstructor != null) {
                        builder.append(" ")
                        renderer.renderAnnotations(builder, primaryConstructor, null)
                        val constructorNode = primaryConstructor as FunctionNode
                        renderer.renderVisibility(constructorNode.visibility, builder)
                        builder.append(renderer.renderKeyword("constructor"))
                        renderer.renderValueParameters(
                            constructorNode.valueParameters,
                            primaryConstructor.hasSynthesizedParameterNames(),
                            builder
                        )
                    }
                }
            }
            if (!(options.withoutSuperTypes.getValue(options, PrinterOptions.PROPERTIES[21]) as Boolean) &&
                !KotlinBuiltIns.E(classDescriptor.defaultType)) {
                val supertypes = classDescriptor.typeConstructor.supertypes
                if (!supertypes.isEmpty() &&
                    (supertypes.size != 1 || !KotlinBuiltIns.x(supertypes.iterator().next() as TypeNode))) {
                    DescriptorPrinter.renderSpaceIfNeeded(builder)
                    builder.append(": ")
                    supertypes.joinTo(builder, ", ") { renderer.renderType(it as TypeNode) }
                }
            }
            renderer.renderWhereSuffix(typeParameters, builder)
        }
        return Unit
    }

    /**
     * The cast of target happens before the appId check. A non-empty appId throws, and only calls
     * without an appId are logged, as "_err" under origin "auto" with the current time.
     */
    override fun handleErrorEvent(appId: String?, name: String?, params: Bundle?) {
        val empty = TextUtils.isEmpty(appId)
        val logger = target as EventLogger
        if (!empty) {
            throw IllegalStateException("Unexpected call on client side")
        }
        logger.logEvent("auto", "_err", params, true, true, System.currentTimeMillis())
    }

    override fun renderConstructor(constructorDescriptor: ConstructorNode, o2: Any?): Any? {
        val builder = o2 as StringBuilder
        val renderer = target as DescriptorPrinter
        renderer.renderAnnotations(builder, constructorDescriptor, null)
        val options = renderer.options
        val properties = PrinterOptions.PROPERTIES
        val visibilityRendered =
            if ((options.renderDefaultVisibility.getValue(options, properties[13]) as Boolean) ||
                constructorDescriptor.constructedClass.modalityCode != 2) {
                renderer.renderVisibility(constructorDescriptor.visibility, builder)
            } else {
                false
            }
        renderer.renderMemberKind(builder, constructorDescriptor)
        val renderConstructorKeyword = options.renderConstructorKeyword.getValue(options, properties[39]) as Boolean
        val isPrimary = constructorDescriptor.isPrimary
        // The constructor keyword is written when the option asks for it, for any secondary
        // constructor, or whenever a visibility was written before it.
        val keywordRendered = renderConstructorKeyword || !isPrimary || visibilityRendered
        if (keywordRendered) {
            builder.append(renderer.renderKeyword("constructor"))
        }
        val container = constructorDescriptor.containingDeclaration
        if (options.secondaryConstructorsAsPrimary.getValue(options, properties[24]) as Boolean) {
            if (keywordRendered) {
                builder.append(" ")
            }
            renderer.renderName(container, builder, true)
            renderer.renderTypeParameters(constructorDescriptor.typeParameters, builder, false)
        }
        renderer.renderValueParameters(
            constructorDescriptor.valueParameters,
            constructorDescriptor.hasSynthesizedParameterNames(),
            builder
        )
        // Delegation is shown only for secondary constructors, and only when the primary
        // constructor has a parameter without a default.
        if ((options.renderConstructorDelegation.getValue(options, properties[15]) as Boolean) && !isPrimary) {
            val primaryConstructor = container.primaryConstructor
            if (primaryConstructor != null) {
                val parameters = (primaryConstructor as FunctionNode).valueParameters
                val parametersWithoutDefault = ArrayList<Any?>()
                for (element in parameters) {
                    val parameter = element as ValueParameterNode

                    if (!parameter.declaresDefaultValue() && parameter.varargElementType == null) {
                        parametersWithoutDefault.add(element)
                    }
                }

                if (parametersWithoutDefault.isNotEmpty()) {
                    builder.append(" : ")
                    builder.append(renderer.renderKeyword("this"))
                    // Each argument is rendered as an empty string, so only the separators remain.
                    // Two required parameters give " : this(, )", and parameters with defaults or
                    // varargs are left out of the count.
                    builder.append(parametersWithoutDefault.joinToString(", ", "(", ")") { "" })
                }
            }
        }
        if (options.secondaryConstructorsAsPrimary.getValue(options, PrinterOptions.PROPERTIES[24]) as Boolean) {
            renderer.renderWhereSuffix(constructorDescriptor.typeParameters, builder)
        }
        return Unit
    }

    @Throws(ByteDecodeException::class)
    override fun decryptData(src: ByteArray, offset: Int, count: Int): Int {
        // Only negative offset or count are rejected here. A count of 0 leaves src unchanged and
        // returns 0.
        if (offset < 0 || count < 0) {
            throw ByteDecodeException("one of the input parameters were null in standard decrypt data")
        }
        // Bytes are turned back in place, from offset up to offset + count, and the returned value
        // is always count. A range that runs past the end of src fails with an index exception
        // part way through, after the bytes before it have already been changed.
        for (i in offset until offset + count) {
            val value = src[i].toInt() and 0xff
            val cipher = target as Cipher
            // The key byte is taken before update() is called with the result, and update() gets
            // the output byte rather than the input byte. Swapping these two steps, or passing
            // src[i] instead, changes every key byte that follows.
            val decrypted = ((value xor cipher.nextKeyByte().toInt()) and 0xff).toByte()
            cipher.update(decrypted)
            src[i] = decrypted
        }
        return count
    }

    override fun renderDeclaration(declarationDescriptor: NamedNode, o2: Any?)
        : Any?
    {
        val builder = o2 as StringBuilder
        (target as DescriptorPrinter).renderName(declarationDescriptor, builder, true)
        return Unit
    }

    override fun renderPackageFragment(packageFragment: PackageFragmentNode, o2: Any?)
        : Any?
    {
        val builder = o2 as StringBuilder
        val renderer = target as DescriptorPrinter
        renderer.renderPackageHeader(packageFragment.fqName, "package-fragment", builder)
        if (renderer.options.debugMode()) {
            val builder2 = builder.append(" in ")
            renderer.renderName(packageFragment.containingDeclaration, builder2, false)
        }
        return Unit
    }

    override fun renderTypeAlias(typeAliasDescriptor: TypeAliasNode, o2: Any?)
        : Any?
    {
        val builder = o2 as StringBuilder
        val renderer = target as DescriptorPrinter
        renderer.renderAnnotations(builder, typeAliasDescriptor, null)
        renderer.renderVisibility(typeAliasDescriptor.declaredVisibility, builder)
        renderer.renderMemberModifiers(typeAliasDescriptor, builder)
        builder.append(renderer.renderKeyword("typealias"))
        builder.append(" ")
        renderer.renderName(typeAliasDescriptor, builder, true)
        renderer.renderTypeParameters(typeAliasDescriptor.declaredTypeParameters, builder, false)
        renderer.renderCapturedTypeParametersIfRequired(typeAliasDescriptor, builder)
        builder.append(" = ").append(renderer.renderType(typeAliasDescriptor.expandedType))
        return Unit
    }

    /**
     * This is the reverse of remapPosition, skipping two inserted positions. With firstBoundary 3,
     * secondBoundary 6 and lastPosition 10: 2 stays 2, 3 becomes 4, 5 becomes 6, 6 becomes 8, 10
     * becomes 12, and anything past 10 becomes 12.
     */
    override fun shiftPositionForward(position: Int): Int {
        val hiddenItems = target as RangeHolder
        var shifted = position

        if (shifted >= hiddenItems.firstBoundary) {
            if (shifted < hiddenItems.secondBoundary) {
                shifted++
            } else if (shifted <= hiddenItems.lastPosition) {
                shifted += 2
            } else {
                shifted = hiddenItems.lastPosition + 2
            }
        }

        return shifted
    }

    /**
     * セット番号を持つクイズセットのクイズをDBから取得し直す
     */
    fun fillQuizSets(arrQuizSet: List<QuizSetEntity>, onlyFree: Boolean)
        : List<QuizSetEntity>
    {
        // Sets with setNumber 0 are returned untouched. For every other set, arrQuiz is replaced
        // on the same object, so the input list's elements are changed.
        return arrQuizSet.map { usage ->

            usage
                .takeIf { it.setNumber != 0 }
                ?.let { usage ->

                    val categoryLbl1 = usage.categoryNameLv1
                    val categoryLbl2 = usage.categoryNameLv2

                    var realmQuery =
                        (target as Repository).database
                            .findAll(usage.alcSkuId, DBQuizEntity::class.java)

                    if (categoryLbl1 != null) {
                        val query = realmQuery.h()
                        query.f("categoryLv1", categoryLbl1)
                        realmQuery = query.g()
                    }
                    if (categoryLbl2 != null) {
                        val query = realmQuery.h()
                        query.f("categoryLv2", categoryLbl2)
                        realmQuery = query.g()
                    }

                    val setNumberQuery = realmQuery.h()
                    setNumberQuery.e("setNumber", usage.setNumber)
                    realmQuery = setNumberQuery.g()

                    // 有料コースは無視
                    if (!onlyFree) {
                        val query = realmQuery.h()
                        query.d("isFree", true)
                        realmQuery = query.g()
                    }

                    if (Helpers.isStore()) {
                        val query = realmQuery.h()
                        query.d("onlyToB", false)
                        realmQuery = query.g()
                    }
                    
                    usage.apply {
                         arrQuiz = realmQuery
                            .f("quizId")
                            .map { QuizEntity(it) }.let { ArrayList(it) }
                    }

                    usage
                }
                ?: run {
                    return@map usage
                }

        }

    }

    override fun onError(e: Throwable) {
        ((target as ResultHolder).observer as ResultObserver).onError(e)
    }

    override fun onSuccess(t: Any?) {
        ((target as ResultHolder).observer as ResultObserver).onSuccess(t)
    }

    override fun renderClassifier(property: PropertyNode, o2: Any?)
        : Any?
    {
        val appendable = o2 as StringBuilder
        DescriptorPrinter.renderProperty(target as DescriptorPrinter, property, appendable)
        return Unit
    }

    override fun visitName(name: NameOnlyNode, o2: Any?): Any? {
        val appendable = o2 as StringBuilder

        appendable.append(name.name)
        return Unit
    }

    /**
     * Ids are collected from all five tables. Only values made entirely of seven digits are kept,
     * because matches() checks the whole string. The set drops duplicates and keeps the order in
     * which ids were first seen.
     */
    fun collectMatchingIds(): LinkedHashSet<String> {
        val arrIdString = LinkedHashSet<String>()

        arrayListOf<Class<out O_2>>(
            DBBookFavorite::class.java,
            DBBookUsage::class.java,
            DBQuizUsageEntity::class.java,
            DBQuizCategoryUsedDate::class.java,
            DBMarkSheetExam::class.java
        )
            .forEach {
                val realm = target as v_2

                realm.t0(it).run {
                    b()
                    g()
                }
                    .run(realm::f0)
                    .also { arrRealmObject ->

                        arrRealmObject
                            .mapNotNull {
                                when (it) {

                                    is DBBookFavorite -> it.alcSkuId
                                    is DBBookUsage -> it.alcSkuId
                                    is DBQuizUsageEntity -> it.alcSkuId
                                    is DBQuizCategoryUsedDate -> it.alcSkuId
                                    is DBMarkSheetExam -> it.alcSkuId
                                    else -> null

                                }
                            }
                            .run {
                                // 7桁の数字のIDを抽出
                                filter {
                                    val alcSkuIdFormat = Pattern.compile("[0-9]{7}")
                                    val matcher = alcSkuIdFormat.matcher(it)

                                    matcher.matches()
                                }
                            }
                            .also {
                                arrIdString.addAll(it)
                            }
                    }

            }


        return arrIdString
    }

    override fun renderValueParameter(ownerRef: ValueParameterNode, o2: Any?)
        : Any?
    {
        val builder = o2 as StringBuilder
        (target as DescriptorPrinter).renderValueParameter(ownerRef, true, builder, true)
        return Unit
    }

    /**
     * Only typeId 19 gets the custom text, which is the fragment followed by the keys of its
     * lazyContents map.
     */
    override fun toString() =
        when(typeId) {
            19 -> ((target.run { this as PackageFragmentRef }).let { classFile ->

                "$classFile: ${(StorageValues.getValue(
                    classFile.lazyContents,
                    PackageFragmentRef.PROPERTY_REFS[0]
                ) as Map<*, *>)
                    .keys}"
            })

            else -> super.toString()
        }

    fun loadClassMetadata(classId: ClassIdentifier, jvmMetadataVersion: MetadataVersion): ClassDataFinder? {
        // Nested class names use '$' as in JVM binary names. Package a.b with class Outer.Inner
        // gives "a.b.Outer$Inner", and a class in the root package gets no prefix.
        val relativeName = classId.relativeClassName().asText().replace('.', '$')
        val fqNames =
            if (!classId.packageName().isRoot()) "${classId.packageName()}.$relativeName"
            else relativeName
        // If tryLoadClass gives null, this returns null instead of throwing.
        return Helpers.tryLoadClass(target as ClassLoader, fqNames)
            ?.run { AppHelpers.createKotlinClass(this) }
            ?.run { ClassDataFinder(this, 17) }
    }

    override fun visitFunction(functionDescriptor: FunctionDeclaration, o2: Any?)
        : Any?
    {
        val sb = o2 as StringBuilder
        renderFunction(functionDescriptor, sb)
        return Unit
    }

    override fun visitProperty(propertyDescriptor: VariableNode, o2: Any?)
        : Any?
    {
        val builder = o2 as StringBuilder
        (target as DescriptorPrinter).renderVariable(propertyDescriptor, builder, true)
        return Unit
    }

    /**
     * The target must be a parameterized type whose first type argument is a plain Class, as in
     * EnumSet<Color>. A wildcard or a type variable in that position ends in JsonFailure, and the
     * set that is created is always empty.
     */
    override fun createEnumSet(): Any {
        val elementType = target as Type

        if (elementType !is ParameterizedType) {
            throw JsonFailure("Invalid EnumSet type: ${elementType.toString()}", 9)
        }

        val elementTypeDetail = elementType.actualTypeArguments[0]

        if (elementTypeDetail !is Class<*>) {
            throw JsonFailure("Invalid EnumSet type: ${elementType.toString()}", 9)
        }

        @Suppress("UNCHECKED_CAST")
        return EnumSet.noneOf(elementTypeDetail as Class<Nothing>)
    }

    override fun visitPackageView(packageViewDescriptor: PackageViewNode, o2: Any?)
        : Any?
    {
        val builder = o2 as StringBuilder
        val renderer = target as DescriptorPrinter
        renderer.renderPackageHeader(packageViewDescriptor.fqName, "package", builder)
        if (renderer.options.debugMode()) {
            val builder2 = builder.append(" in context of ")
            renderer.renderName(packageViewDescriptor.module, builder2, false)
        }
        return Unit
    }

    /**
     * This returns every quiz for the SKU after the isFree and onlyToB filters, without checking
     * status, category or format.
     */
    fun queryAllQuizzes(alcSkuId: String, onlyFree: Boolean): ArrayList<QuizEntity> {
        var realmQueryResult = (target as Repository).database.findAll(alcSkuId, DBQuizEntity::class.java)

        // 有料コースは無視
        if (!onlyFree) {
            val query = realmQueryResult.h()
            query.d("isFree", true)
            realmQueryResult = query.g()
        }

        if (Helpers.isStore()) {
            val query = realmQueryResult.h()
            query.d("onlyToB", false)
            realmQueryResult = query.g()
        }


        return realmQueryResult
            .mapTo(ArrayList()) { QuizEntity(it) }
    }
}
