/*
 * Wraps one untyped target object and casts it anew in each method. Most methods treat it as a
 * Repository and run Realm queries over the DBQuizEntity and DBQuizInfo records of one SKU id.
 * playSoundEffect and releasePlayer instead treat it as an ExoPlayer that is created lazily and
 * stored in the same field, so an instance serves only one of these roles at a time. Query methods
 * narrow a Realm result step by step (categories, enabled flag, region, format, usage status) and
 * convert what is left into QuizEntity objects. buildQuizMix calls queryQuizzesByStatus three
 * times per pass to fill its buckets, and the companion helpers reshape lists of quizzes and quiz
 * sets.
 */
package app.multi

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.audio2.PlayerStateListener
import app.audio2.SoundEffect
import app.common.AppHelpers
import app.model.AppConfig
import app.model.Logger
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as LogLevel
import app.quiz.QuizCategorySubMapper
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.QuizCategoryMain
import jp.co.valnerio.lanbelix.domain.entity.QuizCategorySub
import jp.co.valnerio.lanbelix.domain.entity.QuizEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizInfo
import jp.co.valnerio.lanbelix.domain.entity.QuizSelectionAndAnserEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizSetEntity
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.entity.lastUseVarName
import jp.co.valnerio.lanbelix.entity.scoreVarName
import jp.co.valnerio.lanbelix.realm.models.DBQuizEntity
import jp.co.valnerio.lanbelix.realm.models.DBQuizInfo
import jp.co.valnerio.lanbelix.realm.models.DBQuizUsageEntity
import quiz.QuizStatus
import timber.log.Timber

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * typeId ごとに異なる対象 (target) を保持し、それぞれの処理を受け持つ
 */
open class TaggedWrapper(@JvmField var target: Any?, @JvmField val typeId: Int) {

    /**
     * Starts with a null target, which playSoundEffect reads as having no player yet.
     */
    constructor(typeId: Int, flag: Boolean) :
        this(null, typeId)

    companion object {
        @JvmField
        var instance: TaggedWrapper? = null

        // Interleaves the first two lists one item at a time, then appends what is left of the
        // second list and all of the third. Items are taken from the front of both input lists, so
        // the caller's arrQuiz1 ends up empty and arrQuiz2 shorter. Example: [a1,a2] and
        // [b1,b2,b3] with [c1] give a1,b1,a2,b2,b3,c1. The loop bound is read once before any
        // removal, so the loop runs as many times as arrQuiz1 had items.
        @JvmStatic
        fun mergeQuizLists(arrQuiz1: MutableList<QuizEntity>,
                           arrQuiz2: MutableList<QuizEntity>,
                           arrQuiz3: List<QuizEntity>)
            : ArrayList<QuizEntity>
        {
            val arrQuiz = ArrayList<QuizEntity>()

            // 交互に配置
            for (i in 0 until arrQuiz1.size) {
                if (arrQuiz1.size > 0) {
                    arrQuiz.add(arrQuiz1.removeAt(0))
                }

                // When arrQuiz2 runs out first, the remaining arrQuiz1 items are placed one after
                // another.
                if (arrQuiz2.size > 0) {
                    arrQuiz.add(arrQuiz2.removeAt(0))
                }
            }

            // Whatever arrQuiz2 still holds after interleaving goes after the interleaved part;
            // these items also stay in arrQuiz2.
            arrQuiz.addAll(arrQuiz2)

            arrQuiz.addAll(arrQuiz3)

            return arrQuiz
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
            // Rebinding the parameter lets each branch pick what to return: the quiz-count branch
            // trims the caller's own list and returns it, while the other branches return new
            // lists.
            var arrQuizSet = arrQuizSet
    
            // クイズセットの数制限が指定された場合
            // クイズの数ではなくクイズセットの数で制限する
            if (limitNumberOfQuizSet != null) {
                val arrQuizSetLimited = ArrayList<QuizSetEntity>()
    
                // Keeps the first limitNumberOfQuizSet sets in order. The size check runs only
                // after an add, so a limit of 0 or less still keeps the first set. Example: five
                // sets with a limit of 3 keep sets 1 to 3.
                loop@ for (quizSetEntity in arrQuizSet) {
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
    
                // Total quizzes across all sets; it serves as the running count while sets are
                // dropped from the end.
                var numberOfProbablyQuiz = 0
    
                for (quizSet in arrQuizSet) {
                    numberOfProbablyQuiz += quizSet.arrQuiz.size
                }
    
                // Drops whole sets from the tail while the total exceeds the limit, but stops
                // without dropping a set whose removal would take the total below the limit, so
                // the result can exceed the limit. Example: set sizes 10, 10, 10 with a limit of
                // 25 give 20 < 25 after the subtraction, so nothing is removed and 30 quizzes
                // remain. With a limit of 20 the last set is removed (20 is not below 20) and the
                // loop ends.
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
                // When neither limit is given, the sets are returned as given.
                arrQuizSet = ArrayList(arrQuizSet)
            }
    
            return arrQuizSet
        }

    }

    /**
     * Finds the given main and sub category in the SKU's DBQuizInfo and returns the names of the
     * category after it. That is the next sub in the same main, else the first sub of the next
     * main, else the first sub of the first main. Example: mains A[a1,a2] and B[b1] turn (A,a2)
     * into (B,b1), and (B,b1) wraps to (A,a1). Throws with a DANGER key when the SKU has no info
     * and a WARNING key when the pair is not found.
     */
    @Throws(Exception::class)
    fun findNextCategoryPair(alcSkuId: String,
                             categoryLv1: String,
                             categoryLv2: String,
    ): Pair<String?, String?>
    {
        // target must hold a Repository here, as in every database method; the cast throws
        // otherwise.
        val quizInfo = (target as Repository).database.get(
            DBQuizInfo::class.java,
            "alcSkuId", alcSkuId) as DBQuizInfo?

        if (quizInfo == null) {
            throw Exception(AppHelpers.buildResultEntityKey(LogLevel.DANGER, ErrorCode.bookQuizInvalidQuizData))
        }

        var nextCategoryLv1Index = -1
        var nextCategoryLv2Index = -1

        // 1つ目のカテゴリを検索
        for ((categoryMainIndex, categoryMain) in quizInfo.items.withIndex()) {

            // 同じカテゴリがある
            if (categoryMain.name == categoryLv1) {

                // 2つ目のカテゴリを検索
                for ((categorySubIndex, categorySub) in categoryMain.questions.withIndex()) {

                    // カテゴリ発見
                    if (categorySub.name == categoryLv2) {
                        // The break leaves only the inner loop and the outer scan goes on, so if a
                        // main name repeats, the last matching entry decides the indices.
                        nextCategoryLv1Index = categoryMainIndex
                        nextCategoryLv2Index = categorySubIndex
                        break
                    }
                }
            }
        }

        if (nextCategoryLv1Index == -1 || nextCategoryLv2Index == -1) {
            throw Exception(AppHelpers.buildResultEntityKey(LogLevel.WARNING, ErrorCode.bookQuizInvalidQuizCategory))
        }

        val nextCategoryLv1 = quizInfo.items[nextCategoryLv1Index]
        // The pre-increment moves the sub index to the following position before the bounds check,
        // and the lookup uses the same incremented value.
        if (nextCategoryLv1 != null && nextCategoryLv1.questions.size > ++nextCategoryLv2Index) {
            return Pair(
                nextCategoryLv1.name,
                nextCategoryLv1.questions[nextCategoryLv2Index]!!.name
            )
        }

        // Also pre-increments, moving to the next main category when the current one has no later
        // sub.
        if (quizInfo.items.size > ++nextCategoryLv1Index) {
            val nextCategoryIndex = quizInfo.items[nextCategoryLv1Index]!!
            return Pair(
                nextCategoryIndex.name,
                nextCategoryIndex.questions[0]!!.name
            )
        }

        // Past the last main category the sequence wraps around to the start.
        val nextCategoryIndex = quizInfo.items[0]!!
        return Pair(
            nextCategoryIndex.name,
            nextCategoryIndex.questions[0]!!.name
        )
    }

    /**
     * Returns the option value stored with the SKU's quiz info, or null when no option is set;
     * throws with a DANGER key when the SKU has no info.
     */
    @Throws(Exception::class)
    fun getOptionCount(alcSkuId: String): Int? {
        val quizInfo = (target as Repository).database.get(
            DBQuizInfo::class.java,
            "alcSkuId", alcSkuId) as DBQuizInfo?

        if (quizInfo == null) {
            throw Exception(AppHelpers.buildResultEntityKey(LogLevel.DANGER, ErrorCode.bookQuizInvalidQuizData))
        }

        return quizInfo.option?.value
    }

    /**
     * Narrows the SKU's quizzes with optional filters and then by usage status, sorts them and
     * returns at most numberOfQuiz converted entities. Each step builds a new query on the
     * previous result, so the conditions add up as an AND. The ParseException can come only from
     * parsing the fixed cutoff date.
     */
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
        var tmpRealmResult = database.findAllBySkuId(alcSkuId, DBQuizEntity::class.java)

        // A null category skips that filter; with both categories null, every category is kept.
        if (categoryLv1 != null) {
            val query = tmpRealmResult.where()
            query.equalTo("categoryLv1", categoryLv1)
            tmpRealmResult = query.findAll()
        }

        if (categoryLv2 != null) {
            val query = tmpRealmResult.where()
            query.equalTo("categoryLv2", categoryLv2)
            tmpRealmResult = query.findAll()
        }

        // 有料コースは無視
        if (!onlyFree) {
            val query = tmpRealmResult.where()
            query.equalTo("isEnabled", true)
            tmpRealmResult = query.findAll()
        }

        // isOnce keeps only quizzes whose tmpUseCount is still 0.
        if (isOnce) {
            val query = tmpRealmResult.where()
            query.equalTo("tmpUseCount", 0)
            tmpRealmResult = query.findAll()
        }

        // In the TO_C region, entries flagged isRandomized are excluded; every query method in
        // this class applies the same check.
        if ((AppConfig.defaultRegion == Logger.TO_C)) {
            val query = tmpRealmResult.where()
            query.equalTo("isRandomized", false)
            tmpRealmResult = query.findAll()
        }

        // V1テストとV2テストで出題対象を変更
        val realmResult = if (isV2) {
            val query = tmpRealmResult.where()
            query.notEqualTo("format", "V2")
            query.findAll()
        } else {
            val query = tmpRealmResult.where()
            query.notEqualTo("format", "V1")
            query.findAll()
        }

        val lastUseVarName = DBQuizUsageEntity.lastUseVarName
        val scoreVarName = DBQuizUsageEntity.scoreVarName

        // Chooses the usage filter by status ordinal. Ordinal 0 keeps quizzes scored at least 0.5
        // and last used after the cutoff date, 1 keeps those scored below 0.5 and used after it,
        // and 2 keeps those with no usage record or one still at the cutoff date. A quiz last used
        // before the cutoff matches none of the three.
        val realmQueryResultFiltered = when (status.ordinal) {
            0 -> {
                val realmQuery = realmResult.where()
                val scorePath = "usage.$scoreVarName"
                realmQuery.greaterThanOrEqualTo(scorePath, 0.5)
                val lastUsePath = "usage.$lastUseVarName"
                // Locale.ROOT makes the parse independent of the device locale; the date is parsed
                // again on every call.
                val date = SimpleDateFormat("yyyy/MM/dd", Locale.ROOT).parse("2020/04/01")!!
                realmQuery.greaterThan(lastUsePath, date)
                realmQuery.findAll()
            }
            1 -> {
                val realmQuery = realmResult.where()
                val scorePath = "usage.$scoreVarName"
                realmQuery.lessThan(scorePath, 0.5)
                val lastUsePath = "usage.$lastUseVarName"
                val date = SimpleDateFormat("yyyy/MM/dd", Locale.ROOT).parse("2020/04/01")!!
                realmQuery.greaterThan(lastUsePath, date)
                realmQuery.findAll()
            }
            2 -> {
                // 未出題
                val realmQuery = realmResult.where()
                realmQuery.isNull("usage")
                // or() joins the null-usage test and the cutoff-date test, so either one is enough
                // for a match.
                realmQuery.or()
                val lastUsePath = "usage.$lastUseVarName"
                val date = SimpleDateFormat("yyyy/MM/dd", Locale.ROOT).parse("2020/04/01")!!
                // A usage still at the cutoff date was never used (DBQuizUsageEntity.getStatus).
                realmQuery.equalTo(lastUsePath, date)
                realmQuery.findAll()
            }
            else -> throw NoWhenBranchMatchedException()
        }

        // Not-tried quizzes come out in category order, the others by ascending score, so the
        // lowest-scored ones are taken first.
        val realmQuery = if (status == QuizStatus.NOT_TRIED) {
            realmQueryResultFiltered.sort("categoryIndex")
        } else {
            realmQueryResultFiltered.sort("usage.$scoreVarName")
        }

        // 先頭から numberOfQuiz 件だけ取り出す
        val arrQuizTmp = ArrayList<DBQuizEntity>()
        // Stops after numberOfQuiz items; a count of 0 or less gives an empty list.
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
        // Returns an empty list at once for empty ids. Otherwise the ids are matched against each
        // quiz's categoryIndex field and the region filter is applied. The result follows Realm's
        // result order, not the order of ids.
        return if (ids.isEmpty()) {
             emptyList()
        }
        else {
            val tmpRealmResult = (target as Repository).database.findAllBySkuId(alcSkuId, DBQuizEntity::class.java)
            var savedIds = ""
            
            ids.forEach {
                val quizId = it.toInt()
                savedIds = if (savedIds.isEmpty()) {
                    quizId.toString()
                } else {
                    "${savedIds},${quizId}"
                }
            }
            
            val realmQuery = tmpRealmResult.where()
            val idArray = ids.toTypedArray()
            // An empty id array matches nothing.
            realmQuery.`in`("categoryIndex", idArray)
            var realmResultFiltredByIds = realmQuery.findAll()
            
            if ((AppConfig.defaultRegion == Logger.TO_C)) {
                val storeQuery = realmResultFiltredByIds.where()
                storeQuery.equalTo("isRandomized", false)
                realmResultFiltredByIds = storeQuery.findAll()
            }
            
            realmResultFiltredByIds.map { QuizEntity(it) }
        }
    }

    /**
     * Rebuilds the SKU's category tree as domain objects, keeping the stored order of main
     * categories and their sub categories. Each sub is converted by a QuizCategorySubMapper built
     * with isV2. Throws with a DANGER key when the SKU has no info.
     */
    @Throws(Exception::class)
    fun buildQuizInfo(alcSkuID: String, isV2: Boolean): QuizInfo {
        val quizInfo = (target as Repository).database.get(
            DBQuizInfo::class.java,
            "alcSkuId", alcSkuID) as DBQuizInfo?

        if (quizInfo == null) {
            throw Exception(AppHelpers.buildResultEntityKey(LogLevel.DANGER, ErrorCode.bookQuizInvalidQuizData))
        }

        val map = QuizCategorySubMapper(isV2)
        val arrCategoryMain = arrayListOf<QuizCategoryMain>()

        quizInfo.items.forEach { dbQuizCategoryMain ->
            val arrQuizCategorySub = dbQuizCategoryMain.questions.map { map.invoke(it) as QuizCategorySub }

            val lbl1 = dbQuizCategoryMain.name

            arrCategoryMain.add(
                QuizCategoryMain(
                    lbl1,
                    ArrayList(arrQuizCategorySub)
                )
            )
        }

        return QuizInfo(arrCategoryMain)
    }

    /**
     * Splits numberOfQuiz into 40% wrong, 10% correct and the rest not tried, cutting each share
     * down to a whole number. Example: 10 gives 4 wrong, 1 correct and 5 not tried; 7 gives 2
     * wrong (2.8), 0 correct (0.7) and 5 not tried. Only the lists of the second pass are
     * returned, and their total can fall below numberOfQuiz when too few quizzes are stored.
     */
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

        val quantity = numberOfQuiz.toDouble()

        // 不正解数
        var wrongQuantity = (wrongPercent * quantity).toInt()

        // 正解数
        var correctQuantity = (quantity * correctPercent).toInt()

        // 未出題数
        var notTriedQuantity = numberOfQuiz - wrongQuantity - correctQuantity

        // Runs two passes. A not-tried shortage is added to the wrong request, a wrong shortage to
        // the correct request, and a correct shortage back to the not-tried request of the next
        // pass. Example with 10: if only 2 not-tried exist, wrong asks for 7; if 4 are found,
        // correct asks for 4; if all 4 are found, the second pass asks for 2 not-tried.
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
            // wrongQuantity now holds what was found, including quizzes that covered the not-tried
            // shortage, and becomes the base request for the next pass.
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
            // Carries the correct shortage into the not-tried request of the next pass; the value
            // set in the final pass is never read.
            notTriedQuantity = notTriedCount + correctShortage
        }

        return Triple(
            arrNotTriedQuiz,
            arrWrongQuiz,
            arrCorrectQuiz
        )
    }

    /**
     * Plays one bundled sound effect unless the PlaySE setting, which defaults to true, is off.
     * The player is built once and stored in target, with volume 0.18 and a PlayerStateListener
     * that receives this wrapper. Later calls reuse it until releasePlayer clears target.
     */
    fun playSoundEffect(context: Context, soundEffect: SoundEffect) {
        if (!(context.applicationContext as MyApplication).repository.kvStore
                .getBool(RepositoryKvStore.DataKeys.PlaySE, true)) {
            return
        }

        // The cast throws if target holds a Repository, so sound playback needs a wrapper whose
        // target is null or a player.
        if (this.target as ExoPlayer? == null) {
            // If building the player fails, the error is only logged; target stays null and the
            // null-checked calls below do nothing.
            try {
                val player = ExoPlayer.Builder(context)
                    .build()
                this.target = player
                (this.target as ExoPlayer?)!!
                    .setVolume(0.18f)

                (this.target as ExoPlayer?)!!
                    .addListener(PlayerStateListener(this))
            } catch (e: Exception) {
                Timber.e(e)
            }
        }

        val uri: Uri
        try {
            // Each SoundEffect ordinal maps to a WAV file under the SE asset folder. An ordinal
            // outside 0 to 4 throws, and the catch turns that into a logged audioError and an
            // early return.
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
            Timber.e(Exception(AppHelpers.buildResultEntityKey(LogLevel.NOTICE, ErrorCode.audioError)))
            return
        }

        val player = this.target as ExoPlayer?
        if (player != null) {
            // The second argument resets the playback position, so each call starts the effect
            // from the beginning.
            player.setMediaItem(MediaItem.fromUri(uri), true)
        }

        (this.target as ExoPlayer?)?.prepare()
        val playable: Player? = this.target as ExoPlayer?
        playable?.play()
    }

    /**
     * Stops and frees the player and clears target, so the next playSoundEffect builds a new one;
     * with a null target both calls are skipped.
     */
    fun releasePlayer() {
        (target as ExoPlayer?)?.stop()
        (target as ExoPlayer?)?.release()

        target = null
    }

    /*
    データベース
    */

    @Throws(Exception::class)
    fun attachQuizEntities(alcSkuId: String, usageQuizEntity: ArrayList<QuizSelectionAndAnserEntity>)
        : List<QuizSelectionAndAnserEntity>
    {
        // Replaces each entry's quiz in place with the stored quiz that has the same categories,
        // the same word and the mapped format, and returns the same list. A format other than V1
        // or V2, or more than one match, throws with a WARNING key. When an entry has no match,
        // the method returns an empty list at once, and the earlier entries stay replaced.
        usageQuizEntity.forEachIndexed { index, usage ->
            val realmQuizFormat = when (usage.quiz.format) {
                "V1" -> "V2"
                "V2" -> "V1"
                else -> throw Exception(
                    AppHelpers.buildResultEntityKey(LogLevel.WARNING, ErrorCode.bookQuizInvalidQuizSelectAnswer))
            }

            val realmQuery = (target as Repository).database
                .findAllBySkuId(alcSkuId, DBQuizEntity::class.java)
                .where()
            realmQuery.equalTo("categoryLv1", usage.quiz.categoryLv1)
            realmQuery.equalTo("categoryLv2", usage.quiz.categoryLv2)
            realmQuery.equalTo("word", usage.quiz.word)
            realmQuery.equalTo("format", realmQuizFormat)
            val quizList = realmQuery.findAll()

            // インスタンスを入れ替え
            when {
                // This return leaves the whole method, not just this forEach step.
                quizList.isEmpty() -> return emptyList()

                // 同一単語は混在しないので、Listは1件のみのはず
                quizList.size == 1 -> usageQuizEntity[index]
                    .quiz = QuizEntity(quizList[0])

                else -> throw Exception(
                    AppHelpers.buildResultEntityKey(LogLevel.WARNING, ErrorCode.bookQuizInvalidQuizSelectAnswer))
            }
        }

        return usageQuizEntity
    }

    /**
     * セット番号を持つクイズセットのクイズをDBから取得し直す
     */
    fun fillQuizSets(arrQuizSet: List<QuizSetEntity>, onlyFree: Boolean)
        : List<QuizSetEntity>
    {
        // Reloads the quizzes of each set whose setNumber is not 0. It matches setNumber against
        // the stored position field within the set's categories and applies the same enabled and
        // region filters as the other queries. Sets with setNumber 0 pass through unchanged. The
        // sets are changed in place, and the returned list holds the same objects.
        return arrQuizSet.map { usage ->

            usage
                .takeIf { it.setNumber != 0 }
                ?.let { usage ->

                    val categoryLbl1 = usage.categoryNameLv1
                    val categoryLbl2 = usage.categoryNameLv2

                    var realmQuery =
                        (target as Repository).database
                            .findAllBySkuId(usage.alcSkuId, DBQuizEntity::class.java)

                    if (categoryLbl1 != null) {
                        val query = realmQuery.where()
                        query.equalTo("categoryLv1", categoryLbl1)
                        realmQuery = query.findAll()
                    }
                    if (categoryLbl2 != null) {
                        val query = realmQuery.where()
                        query.equalTo("categoryLv2", categoryLbl2)
                        realmQuery = query.findAll()
                    }

                    val setNumberQuery = realmQuery.where()
                    setNumberQuery.equalTo("position", usage.setNumber)
                    realmQuery = setNumberQuery.findAll()

                    // 有料コースは無視
                    if (!onlyFree) {
                        val query = realmQuery.where()
                        query.equalTo("isEnabled", true)
                        realmQuery = query.findAll()
                    }

                    if ((AppConfig.defaultRegion == Logger.TO_C)) {
                        val query = realmQuery.where()
                        query.equalTo("isRandomized", false)
                        realmQuery = query.findAll()
                    }
                    
                    // arrQuiz becomes a new list sorted by categoryIndex; if nothing matches, the
                    // set is left with no quizzes.
                    usage.apply {
                         arrQuiz = realmQuery
                            .sort("categoryIndex")
                            .map { QuizEntity(it) }.let { ArrayList(it) }
                    }

                    usage
                }
                ?: run {
                    // Reached only when takeIf returned null, that is for setNumber 0.
                    return@map usage
                }

        }

    }

    /**
     * Returns every quiz of the SKU after the enabled and region filters, with no category, status
     * or count limit, in Realm's result order.
     */
    fun queryAllQuizzes(alcSkuId: String, onlyFree: Boolean): ArrayList<QuizEntity> {
        var realmQueryResult = (target as Repository).database.findAllBySkuId(alcSkuId, DBQuizEntity::class.java)

        // 有料コースは無視
        if (!onlyFree) {
            val query = realmQueryResult.where()
            query.equalTo("isEnabled", true)
            realmQueryResult = query.findAll()
        }

        if ((AppConfig.defaultRegion == Logger.TO_C)) {
            val query = realmQueryResult.where()
            query.equalTo("isRandomized", false)
            realmQueryResult = query.findAll()
        }


        return realmQueryResult
            .mapTo(ArrayList()) { QuizEntity(it) }
    }
}
