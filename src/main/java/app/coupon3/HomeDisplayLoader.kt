/*
 * Builds the home screen's display data once the study history arrives: it wraps the history in a
 * study graph, finds the most recently listened book and its audio length, then fetches recent
 * quiz categories, the user's usage list and the course books. An error from the latest-listen
 * step, the quiz lookup or the usage load is passed to onResult and ends the load. The finished
 * HomeDisplayEntity is stored on the fragment and serialized with Moshi for onJson.
 * fragment.isAdded is checked before each group of requireContext calls, and a detached fragment
 * ends the load without calling either callback.
 */
package app.coupon3

import android.media.MediaMetadataRetriever
import app.common.AppHelpers
import app.model.AudioKind
import app.quiz2.BookUsageInfoLoader
import app.quiz2.SafeRunner
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.File
import java.util.Date
import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity
import jp.co.valnerio.lanbelix.domain.entity.BookInfo
import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity
import jp.co.valnerio.lanbelix.domain.entity.CouponEntity
import jp.co.valnerio.lanbelix.domain.entity.TimeEntity
import jp.co.valnerio.lanbelix.domain.entity.display.CourseType
import jp.co.valnerio.lanbelix.domain.entity.display.HomeDisplayEntity
import jp.co.valnerio.lanbelix.domain.entity.display.LatestListen
import jp.co.valnerio.lanbelix.domain.entity.display.StudyGraph
import jp.co.valnerio.lanbelix.domain.entity.display.StudyGraphHistory
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import kotlin.jvm.internal.Ref
import timber.log.Timber
import util.createDefaultDate

/**
 * Used as the callback that receives the study history list. The subscription type, the ref
 * holding an expiry date, the coupon and the second expiry date are only read to build the
 * HomeDisplayEntity.
 */
class HomeDisplayLoader(
    private val fragment: HomeFragment,
    private val onResult: FocusChangeListenerHolder,
    private val subscriptionType: SubscriptionType,
    private val expireDateRef: Ref.ObjectRef<*>,
    private val coupon: CouponEntity?,
    private val expireDate: Date?,
    private val onJson: FocusChangeListenerHolder
) : (List<*>) -> Unit {

    override fun invoke(history: List<*>) {
        // The cast is unchecked, so a list holding other element types fails only where StudyGraph
        // reads its elements.
        @Suppress("UNCHECKED_CAST")
        val studyGraph = StudyGraph(fragment.homeComponent.settingService.getStudyPerDay(), history as List<StudyGraphHistory>)
        if (!fragment.isAdded) return

        val usageManager = fragment.homeComponent.userDataService
        val context = fragment.requireContext()

        // Refs let the step lambdas and BookUsageInfoLoader write results that this method reads
        // after SafeRunner returns.
        val latestError = Ref.ObjectRef<Any?>()
        val downloadResult = Ref.ObjectRef<Triple<BookUsageEntity, BookAudioEntity, Any?>?>()
        val usageInfo = Ref.ObjectRef<BookUsageEntity?>()

        // The latest listen is the used book whose listen.lastUse is newest, among the books listened to: a book
        // only quizzed keeps the default date and has no audio to show.
        val step1 = { usageInfo.element = usageManager.usageStore.getUsedSkuIds().map { usageManager.usageStore.getBookUsage(it) }
            .filter { it.listen.lastUse.after(createDefaultDate()) }.maxByOrNull { it.listen.lastUse } }
        // BookUsageInfoLoader reads usageInfo and fills downloadResult, which the code below reads
        // as usage, audio entity and BookInfo, in that order.
        val step3 = BookUsageInfoLoader(usageInfo, usageManager, context, downloadResult)
        val step5 = { e: Exception -> latestError.element = e }
        // step5 records an exception in latestError, and that value is checked before
        // downloadResult is used.
        SafeRunner.runSafely({ step1(); step3() }, step5)

        val error = latestError.element
        val result = downloadResult.element
        // A failure here ends the whole home load, not just the listen card. A null result with no
        // error only means there is no latest listen.
        if (error != null) {
            onResult.invoke(error)
            return
        }

        val triple = result as Triple<*, *, *>?
        val listen: LatestListen?
        if (triple != null) {
            if (!fragment.isAdded) return
            val bookRepository = fragment.homeComponent.bookStoreService
            val thumbnailContext = fragment.requireContext()
            val bookInfo = triple.third as BookInfo
            val thumbnail = bookRepository.getThumbnail(thumbnailContext, bookInfo.alcSkuId, false, false)

            fragment.homeComponent.bookContentsService
            val audioContext = fragment.requireContext()
            val alcSkuId = bookInfo.alcSkuId
            val audio = triple.second as BookAudioEntity
            audio.isDownloaded

            // 再生時間はキャッシュから読み込み、無ければ音声ファイルから取得してキャッシュに保存する
            val cacheUri = AppHelpers.getExistingTargetFileUri(audioContext, AudioKind.AUDIO_SIZE_CACHE, alcSkuId, audio.fileName)
            val cachePath = cacheUri?.path
            var timeEntity: TimeEntity? = null
            // The cache is read only when its URI has a non-empty path. A read or parse failure is
            // logged and leaves timeEntity null, so the audio file is measured instead.
            if (cacheUri != null && !cachePath.isNullOrEmpty()) {
                try {
                    val cachedJson = File(cachePath).readText()
                    timeEntity = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                        .adapter(TimeEntity::class.java).nullSafe().fromJson(cachedJson)
                } catch (e: Throwable) {
                    Timber.e(Exception(e))
                }
            }
            if (timeEntity == null) {
                val audioUri = AppHelpers.getExistingTargetFileUri(audioContext, AudioKind.AUDIO, alcSkuId, audio.fileName)
                if (audioUri != null) {
                    // The retriever is released in finally even when setDataSource throws. That
                    // exception is not caught here and leaves invoke.
                    val retriever = MediaMetadataRetriever()
                    val duration = try {
                        retriever.setDataSource(audioContext, audioUri)
                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    } finally {
                        retriever.release()
                    }
                    if (duration != null) {
                        // METADATA_KEY_DURATION gives milliseconds as a string, for example
                        // "183500" becomes 183500.0. A non-numeric string makes toInt throw.
                        val time = TimeEntity(duration.toInt().toDouble())
                        // If writing the cache throws, the error is logged and the measured time
                        // is still used for this load.
                        timeEntity = try {
                            val timeJson = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                                .adapter(TimeEntity::class.java).toJson(time)
                            if (timeJson != null) {
                                val cacheFileUri = AppHelpers.getTargetFileUri(audioContext, AudioKind.AUDIO_SIZE_CACHE, alcSkuId, audio.fileName)
                                File(cacheFileUri.path!!).writeText(timeJson)
                            }
                            time
                        } catch (e: Throwable) {
                            Timber.e(Exception(e))
                            time
                        }
                    }
                }
            }

            val usage = triple.first as BookUsageEntity
            // The played position is truncated to whole seconds and then multiplied by 1000, for
            // example 42.7 becomes 42 and then 42000. It is shown only when a length was found, so
            // with no TimeEntity both values are 0.
            val playedSeconds = usage.listen.audioTime.second.toInt()
            listen = LatestListen(
                bookInfo.alcSkuId,
                thumbnail,
                bookInfo.name,
                audio.title,
                usage.listen.currentAudioNumber,
                if (timeEntity != null) timeEntity.second.toInt() else 0,
                if (timeEntity != null) playedSeconds * 1000 else 0
            )
        } else {
            listen = null
        }

        // requireContext throws when the fragment is not attached, so attachment is checked again
        // before the quiz and book lookups.
        if (!fragment.isAdded) return
        val quizRepository = fragment.homeComponent.bookQuizService
        val quizContext = fragment.requireContext()
        val courseType = CourseType.ALL_QUIZ_BOOKS
        // The result pairs an error with a value, and a non-null error aborts the load before the
        // book list is built.
        val quizResult = quizRepository.getRecentCategoryInfo(quizContext, courseType)
        val quizError = quizResult.first
        if (quizError != null) {
            onResult.invoke(quizError)
            return
        }
        val quizCategoryInfo = quizResult.second
        val booksResult = fragment.homeComponent.userDataService.loadUsages()
        val booksError = booksResult.first
        if (booksError != null) {
            onResult.invoke(booksError)
            return
        }
        @Suppress("UNCHECKED_CAST")
        val books = booksResult.second as List<String>
        // Every subscription type other than FREE counts as paid for the course book list.
        val isPaid = subscriptionType != SubscriptionType.FREE
        if (!fragment.isAdded) return

        val bookRepository = fragment.homeComponent.bookStoreService
        val listContext = fragment.requireContext()
        val bookList = bookRepository.loadCourseBooks(listContext, courseType, isPaid, books, {})
        val rawValue = subscriptionType.rawValue
        val expire = expireDateRef.element as Date?
        val couponExpireDate = coupon?.getExpireDateAsDate()
        val homeDisplayEntity = HomeDisplayEntity(
            rawValue,
            studyGraph,
            listen,
            quizCategoryInfo,
            bookList,
            expire,
            couponExpireDate,
            expireDate
        )
        // The entity is assigned before serializing, so the fragment keeps it even if toJson
        // throws.
        fragment.homeDisplayEntity = homeDisplayEntity
        val moshiBuilder = Moshi.Builder()
        // The Date adapter is added before KotlinJsonAdapterFactory, so it takes precedence and
        // writes every Date field as RFC 3339, with null allowed.
        val json = moshiBuilder.add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe()).add(KotlinJsonAdapterFactory()).build()
            .adapter(HomeDisplayEntity::class.java).toJson(homeDisplayEntity)
        if (json == null) {
            onJson.invoke("{}")
        } else {
            // Timber.tag applies only to the next log call, the d call that follows.
            Timber.tag("lanbelix-static")
            Timber.d("json:  %s", json)
            onJson.invoke(json)
        }
    }
}
