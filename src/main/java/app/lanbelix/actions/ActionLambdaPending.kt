// ActionLambda's kinds that nothing in the tree builds now and that need classes no file holds:
// the result dispatcher of the guarded registration (3), the book lists by list type (5; its twin is
// app.obmevio.BookListController), the quiz thumbnail download (6) and the splash's purchase restore (9;
// written at its call in SplashActivityV2). The royalty upload (8) is back in ActionLambda. Moved here unchanged; this file stays out of the build.
package app.lanbelix.actions

import android.content.Context
import android.net.Uri
import app.book.BookSearchTask
import app.book.SendCourseResultTask
import app.book.SubscriptionRoyaltyTask
import app.callbacks.CallbackLambda
import app.common.AppHelpers
import app.core.AppContext
import app.course.QuizCallbackLambda
import app.download.ImageType
import app.profile.ProfileActionLambda
import app.profile.ProfileChangeLambda
import app.quiz.AcknowledgeFailureLogger
import app.quiz.SaveSubscriptionPlan
import app.quiz.SubscriptionManager
import app.quiz2.BookListType
import app.quiz2.BookRepositoryManager
import app.quiz2.BookUsageManager
import app.quiz2.CourseSession
import app.quiz2.ErrorCallback
import app.quiz2.MultiActionLambda
import app.quiz2.QuizPurchaseManager
import app.quiz2.SafeRunner
import app.quiz2.ObmeVioManager
import app.quiz2.SwitchLambda
import app.state.MutableStateHolder
import app.time.DateHelpers
import app.ui.BaseActivity
import app.util.ValueChecks
import booktop.BookStoreCallback
import booktop.BookTopCallback
import booktop.BookTopFragment
import com.squareup.moshi.Moshi
import splash.SplashResultLambda
import splash.SplashStepLambda
import jp.co.valnerio.lanbelix.domain.entity.BookEntity
import jp.co.valnerio.lanbelix.domain.entity.CourseResult
import jp.co.valnerio.lanbelix.domain.entity.ObmeVioForRoyaltyEntity
import jp.co.valnerio.lanbelix.domain.entity.display.BookTopMainDisplayEntity
import jp.co.valnerio.lanbelix.domain.entity.display.CourseType
import jp.co.valnerio.lanbelix.domain.entity.display.StudyGraphHistory
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.model.subscription.SubscriptionPlan
import jp.co.valnerio.lanbelix.viewcontroller2.splash.SplashActivityV2
import java.io.File
import java.time.Instant
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.TimeZone
import kotlin.jvm.internal.Ref
import timber.log.Timber

/**
 * Shared callback whose behaviour is selected by [branch]; the operands hold the captured values.
 */
class ActionLambdaPending(
    @JvmField val operand1: Any?,
    @JvmField val operand2: Any?,
    @JvmField val operand3: Any?,
    @JvmField val operand4: Any?,
    @JvmField val branch: Int
) : () -> Any? {

    /**
     * Builds the book-list callback with the branch fixed at 5. The manager, list type, context
     * and result callback fill operand1 to operand4 in that order, which is the order branch 5
     * reads them back in.
     */
    constructor(
        manager: BookRepositoryManager,
        type: BookListType,
        context: Context,
        callback: (Any?) -> Any?
    ) : this(manager, type, context, callback, 5)


    /**
     * Builds the guarded-registration callback with the branch fixed at 3. register goes to
     * operand1, runner to operand2, onResult to operand3 and onError to operand4, matching the
     * casts in branch 3.
     */
    constructor(
        register: (Any?) -> Any?,
        runner: SafeRunner,
        onResult: (Any?) -> Any?,
        onError: () -> Any?
    ) : this(register, runner, onResult, onError, 3)

    /**
     * Every branch returns Unit.
     */
    override fun invoke(): Any? {
        // Stays empty unless branch 5 finds a list type it knows. A list type whose ordinal is
        // above 4 keeps this empty list, so the callback then receives an empty list.
        var list: List<Any?> = emptyList()
        val arg1 = operand1
        val arg4 = operand4
        val arg3 = operand3
        val arg2 = operand2
        // A branch value other than 3, 5, 6 or 9 does nothing and reaches the final return.
        when (branch) {
            3 -> {
                // These casts rely on the constructor order. A callback built with its operands in
                // another order throws ClassCastException here, before the register function is
                // called.
                val onError = arg4 as () -> Any?
                val runner = arg2 as SafeRunner
                val onResult = arg3 as (Any?) -> Any?
                val dispatcher = ResultDispatcher(runner, onResult, onError)
                (arg1 as (Any?) -> Any?).invoke(dispatcher)
                return Unit
            }
            5 -> {
                val manager = arg1 as BookRepositoryManager
                // Favorite SKU ids are read once and used twice: to choose the books for ordinal
                // 0, and to flag favorites further down.
                val favorites = manager.bookStore.favoriteSkuIds()
                val ordinal = (arg2 as BookListType).ordinal
                val subscriptionManager = manager.subscriptionManager
                val usageRepository = manager.usageRepository
                val bookStore = manager.bookStore
                val context = arg3 as Context
                // The ordinal picks where the SKU ids come from: 0 uses favorites, 1 the ids in
                // use, 2 the subscribed ids, 3 the TOEIC course ids and 4 the WORD course ids.
                list = when (ordinal) {
                    0 -> bookStore.books(context, favorites)
                    1 -> bookStore.books(context, usageRepository.usingSkuIds())
                    2 -> bookStore.books(context, subscriptionManager.subscribedSkuIds())
                    3 -> bookStore.books(context, bookStore.skuIdsFor(context, CourseType.TOEIC))
                    4 -> bookStore.books(context, bookStore.skuIdsFor(context, CourseType.WORD))
                    else -> list
                }
                // Each map below returns the same entity it was given. All the lists therefore
                // hold the same objects, and every later change can also be seen through books.
                val books = list.map { entity -> subscriptionManager.updateSubscription(entity as BookEntity, false); entity }
                val withFavorites = books.map { entity ->
                    if (favorites.contains((entity as BookEntity).info.alcSkuId)) entity.favorite = true
                    entity
                }
                val hiddenIds = usageRepository.hiddenSkuIds()
                val withVisibility = withFavorites.map { entity ->
                    if (hiddenIds.contains((entity as BookEntity).info.alcSkuId)) entity.visibleUsing = false
                    entity
                }
                val withThumbnails = withVisibility.map { entity ->
                    (entity as BookEntity).thumbnail = manager.loadThumbnail(context, entity.info.alcSkuId, false, false)
                    entity
                }
                // Registration runs last, after the favorite, visibility and thumbnail changes.
                // The registered list is what the callback in operand4 receives.
                val registered = books.map { entity -> usageRepository.register(entity as BookEntity); entity }
                (arg4 as (Any?) -> Any?).invoke(registered)
                return Unit
            }
            6 -> {
                // Thumbnail images for the id string in operand3 are downloaded. Success goes to a
                // CallbackLambda of kind 22 and failure to an ErrorCallback of kind 0, both built
                // over the same MultiActionLambda.
                val downloader = (arg1 as QuizPurchaseManager).downloader
                val thumbnail = ImageType.THUMBNAIL
                val thumbnailVersion = ImageType.THUMBNAIL_VER
                val actions = arg4 as MultiActionLambda
                val onSuccess = CallbackLambda(actions, 22)
                val onError = ErrorCallback(actions, 0)
                downloader.downloadImages(arg2 as Context, arg3 as String, thumbnail, thumbnailVersion, onSuccess, onError)
                return Unit
            }
            9 -> {
                val subscriptionManager = (arg1 as BookUsageManager).subscriptionManager
                val repo = subscriptionManager.repository
                // History entries whose key also appears in CodeHistory keep their value. Every
                // other entry is set to is_purchased=false, and the map is written back under
                // History before any purchase is added. For example, History {a, b} with
                // CodeHistory {b} leaves b unchanged and marks a as not purchased.
                val dictionary = repo.kvStore
                    .getDictionary(RepositoryKvStore.DataKeys.History, LinkedHashMap<String, String>())
                val codeHistory = repo.kvStore
                    .getDictionary(RepositoryKvStore.DataKeys.CodeHistory, LinkedHashMap<String, String>()).keys.toList()
                for (entry in dictionary.entries) {
                    if (codeHistory.contains(entry.key)) {
                        continue
                    }
                    dictionary[entry.key] = "is_purchased=false"
                }
                repo.kvStore.setDictionary(dictionary, RepositoryKvStore.DataKeys.History)
                for (productId in (arg2 as Ref.ObjectRef<*>).element as Iterable<String>) {
                    // Strips the package name and its dot, then keeps the text before the next
                    // dot. With package name P, the product id P.12345.monthly gives 12345.
                    val skuId = productId.replace(AppContext.get().packageName + ".", "").split(".")[0]
                    val prefix = skuId.substring(0, 2)
                    // SKU ids whose first two characters are 70 are not added as purchased.
                    if (prefix == "70") {
                        continue
                    }
                    subscriptionManager.addPurchasedSku(skuId)
                }
                // Restore runs only after the history reset and after the purchased SKUs are
                // added. The splash step is called only after restore returns.
                subscriptionManager.restore(arg3 as SplashActivityV2)
                (arg4 as SplashStepLambda).invoke()
                return Unit
            }
        }
        return Unit
    }
}
