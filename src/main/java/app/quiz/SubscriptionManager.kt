/*
 * Keeps a user's purchase and subscription entitlement in the repository's key-value store:
 * per-book purchase history, code history and receipts as dictionaries, the auto-trial fields, and
 * the subscription status as JSON. getSubscriptionStatus reads the shared companion cache or the
 * stored JSON, then overlays the trial expiry, any unexpired coupon and the server time
 * difference. isPurchased, hasPaidPlan and getLanbelixUserId all derive from that status. Saving
 * the status or the trial state also pushes user properties to Firebase Analytics. Billing restore
 * and refresh go through BillingRepository callbacks, and a static helper turns thumbnail files
 * into base64 data URLs.
 */
package app.quiz

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import ui.sort.BillingRepository
import codehistory.EditCodeHistoryUseCase
import app.model.AppConfig
import app.common.AppHelpers
import app.model.BookKind as ImageType
import coupon.CouponDao
import app.analytics.FirebaseAnalyticsHolder
import com.squareup.moshi.Moshi.Builder as JsonBuilder
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.squareup.moshi.internal.Util as JsonSupport
import tracking.AutoTrialExpireEvent
import analytics.events.AutoTrialStartEvent
import analytics.events.FreeTrialEvent
import analytics.events.IsLanbelixPlusUserEvent
import analytics.events.IsUnsubscribedUserEvent
import analytics.events.SubscriptionEvent
import analytics.events.SubscriptionUserEvent
import tracking.logAndSetUserProperty
import app.userid.LoadLanbelixUserIdUseCase as LoadBoocoUserIdUseCase

import app.book.SubscriptionStatusTask
import app.quiz2.SubscriptionStatusCallback
import jp.co.valnerio.lanbelix.domain.entity.ApiSubscriptionRequest
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Instant
import java.util.Date

import jp.co.valnerio.lanbelix.domain.entity.AutoTrialEntity
import jp.co.valnerio.lanbelix.domain.entity.BookEntity
import jp.co.valnerio.lanbelix.domain.entity.SubscriptionStatusEntity
import jp.co.valnerio.lanbelix.domain.entity.convertAlcSkuId
import jp.co.valnerio.lanbelix.domain.entity.convertSpecialProductId
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.entity.toCouponEntity
import jp.co.valnerio.lanbelix.model.subscription.SubscriptionPlan
import jp.co.valnerio.lanbelix.network.request.subscription.PostStartSubscriptionTrialRequest
import jp.co.valnerio.lanbelix.network.request.v1.status.GetStatusRequest

import timber.log.Timber

/**
 * Apart from the companion's cachedStatus, which every instance shares, all state lives in
 * repository.kvStore and repository.database.
 */
class SubscriptionManager(
    val repository: Repository,
    val loadLanbelixUserId: LoadBoocoUserIdUseCase,
    val editCodeHistory: EditCodeHistoryUseCase,
    val getStatusRequest: GetStatusRequest,
    val postStartSubscriptionTrialRequest: PostStartSubscriptionTrialRequest,
) {

    /**
     * Mutates the book in place. isPro lets any paid plan unlock the book. validCode becomes null
     * when CodeHistory has no entry for the converted id.
     */
    fun applyPurchaseState(book: BookEntity, isPro: Boolean) {
        book.isPurchased = isPurchased(book.info.alcSkuId, isPro)
        book.validCode = getValidCode(book.info.alcSkuId)
    }

    /**
     * Each field falls back to its own default. A trial that was never written reads as expire at
     * the cutoff date, not started, not ended, shouldRequestTrialApi true and the invalid notice
     * id.
     */
    fun getAutoTrial(): AutoTrialEntity {
        val expire = repository.kvStore.getDate(
            key = RepositoryKvStore.DataKeys.AutoTrialExpire,
            defaultValue = AppHelpers.getCutoffDate(),
        )
        val isStarted = repository.kvStore.getBool(
            key = RepositoryKvStore.DataKeys.AutoTrialIsStarted,
            defaultValue = false,
        )
        val isEnded = repository.kvStore.getBool(
            key = RepositoryKvStore.DataKeys.AutoTrialIsEnded,
            defaultValue = false,
        )
        // shouldRequestTrialApi and noticeId live in no-backup storage, unlike the other trial
        // fields. saveAutoTrialState writes them there too.
        val shouldRequestTrialApi = repository.kvStore.getNoBackupBool(
            key = RepositoryKvStore.DataKeys.AutoTrialShouldRequestTrialApi,
            defaultValue = true,
        )
        val noticeId = repository.kvStore.getNoBackupInt(
            key = RepositoryKvStore.DataKeys.AutoTrialNoticeId,
            defaultValue = AutoTrialEntity.invalidNoticeId,
        )

        return AutoTrialEntity(
            expire = expire,
            isStarted = isStarted,
            isEnded = isEnded,
            shouldRequestTrialApi = shouldRequestTrialApi,
            noticeId = noticeId,
        )
    }

    /**
     * Only AUTO_TRIAL and COUPON plans expose the user id. Every call rebuilds the full status, so
     * it reads the store and the coupon table each time.
     */
    fun getLanbelixUserId(): String? {
        return when (getSubscriptionStatus().getPlan()) {
            SubscriptionType.AUTO_TRIAL,
            SubscriptionType.COUPON,
            -> loadLanbelixUserId.load()

            else -> null
        }
    }

    /**
     * Every key in History counts, whatever its stored value. Keys are converted with the false
     * flag, and toSet drops duplicates when distinct stored keys map to the same id.
     */
    fun getPurchasedSkuIds(): List<String> {
        return repository.kvStore
            .getDictionary(RepositoryKvStore.DataKeys.History, mutableMapOf())
            .map {
                convertAlcSkuId(it.key, false)
            }
            .toSet()
            .toList()
    }

    /**
     * The sku passes through convertSpecialProductId and then convertAlcSkuId with the true flag
     * before lookup. A missing receipt yields an empty string, not null.
     */
    fun getReceipt(sku: String): String {
        val receipts = repository.kvStore.getDictionary(
            key = RepositoryKvStore.DataKeys.Receipt,
            defaultValue = mutableMapOf(),
        )

        return receipts[convertAlcSkuId(convertSpecialProductId(sku, false), true)].orEmpty()
    }

    /**
     * Looks up one fixed product key and returns an empty string when no plus receipt was stored.
     */
    fun getPlusReceipt(): String {
        val receipts = repository.kvStore.getDictionary(
            key = RepositoryKvStore.DataKeys.ReceiptPlus,
            defaultValue = mutableMapOf(),
        )
        return receipts["jp.co.valnerio.lanbelix.plus"].orEmpty()
    }

    /**
     * An empty stored string, or JSON that decodes to null, gives a default entity. Malformed JSON
     * is not caught here, so Moshi's exception reaches the caller.
     */
    fun getSubscriptionStatus(): SubscriptionStatusEntity {
        val status = cachedStatus
            ?: run {
                val statusJson = repository.kvStore.getString(
                    key = RepositoryKvStore.DataKeys.SubscriptionStatus,
                    defaultValue = "",
                )
                if (statusJson.isEmpty()) {
                    SubscriptionStatusEntity()
                } else {
                    // The reflective Kotlin adapter is rebuilt on every decode. nullSafe lets a
                    // JSON null literal come back as null, which the elvis turns into a default
                    // entity.
                    JsonBuilder().add(KotlinJsonAdapterFactory()).build()
                        .adapter<SubscriptionStatusEntity>(SubscriptionStatusEntity::class.java, JsonSupport.NO_ANNOTATIONS, null)
                        .nullSafe()
                        .fromJson(statusJson) ?: SubscriptionStatusEntity()
                }
            }

        // When status came from cachedStatus, the assignments below write into that shared object,
        // so the overlaid values stay on it between calls.
        val isEnded = getAutoTrial().isEnded
        val trialExpire = getAutoTrial().expire.time
        // autoTrialExpire is cleared once the trial is marked ended. Otherwise it holds the stored
        // expiry in milliseconds, which is the cutoff date when never set.
        status.autoTrialExpire = if (isEnded) null else trialExpire

        // Only a stored coupon that has not expired sets couponExpire. An absent or expired coupon
        // leaves whatever couponExpire the cached or decoded status already held.
        val coupon = CouponDao(repository.database).find()
            ?.toCouponEntity()
            ?.takeIf { !it.isExpired() }
        if (coupon != null) {
            status.couponExpire = coupon.expireDate
        }
        // Overwritten from the store on every call, so a cached status never keeps a stale
        // difference.
        status.serverTimeDifference =
            repository.kvStore.getLong(RepositoryKvStore.DataKeys.ServerTimeDifference)

        return status
    }

    /**
     * Looks up CodeHistory under the id converted with the true flag and returns null when nothing
     * is stored.
     */
    fun getValidCode(alcSkuId: String): String? {
        val r = repository.kvStore.getDictionary(
            key = RepositoryKvStore.DataKeys.CodeHistory,
            defaultValue = mutableMapOf(),
        )
        return r[convertAlcSkuId(alcSkuId, true)]
    }

    /**
     * Course or library mode unlocks everything, and a pro book with any paid plan is unlocked.
     * Otherwise the answer comes from History. If both conversions give the same id, the raw
     * alcSkuId is looked up. If not, the true-flag form is tried first and then the false-flag
     * form. For example, "is_purchased=true" splits into ["is_purchased", "true"] and returns
     * true, while "is_purchased=false" returns false.
     */
    fun isPurchased(alcSkuId: String, isPro: Boolean): Boolean {
        if (AppHelpers.isCourseOrLibraryMode()) return true
        if (isPro && hasPaidPlan()) return true
        val histories = repository.kvStore
            .getDictionary(RepositoryKvStore.DataKeys.History, mutableMapOf())

        val checkValue = run {
            val v1 = convertAlcSkuId(alcSkuId, true)
            val v0 = convertAlcSkuId(alcSkuId, false)
            if (v1 == v0) {
                histories[alcSkuId]
            } else {
                histories[v1] ?: histories[v0]
            }
        } ?: return false
        val checkValues = checkValue.split("=")

        return checkValues[0] == "is_purchased" && checkValues[1] == "true"
    }

    /**
     * Any plan other than FREE counts, including AUTO_TRIAL and COUPON.
     */
    fun hasPaidPlan(): Boolean {
        return getSubscriptionStatus().getPlan() != SubscriptionType.FREE
    }

    /**
     * Each call creates a new BillingRepository and queries "inapp" purchases with the false flag.
     * The error goes to onFailure and the result to onResult.
     */
    fun restoreInAppPurchases(
        context: Context,
        onResult: (Any?) -> Unit,
        onFailure: (Any?) -> Unit,
    ) {
        val billing = BillingRepository(context)
        billing.queryPurchases(
            "inapp",
            { error -> onFailure(error) },
            { result -> onResult(result) },
            false,
        )
    }

    /**
     * A null argument leaves its stored value untouched, so callers can update any subset. Setting
     * expire also logs analytics. For example, an expiry one day ahead logs both the start event
     * and the expire event, while a past expiry logs only the expire event.
     */
    fun saveAutoTrialState(
        expire: Date? = null,
        isStarted: Boolean? = null,
        isEnded: Boolean? = null,
        shouldRequestTrialApi: Boolean? = null,
        noticeId: Int? = null,
    ) {
        if (expire != null) {
            repository.kvStore.setDate(expire, RepositoryKvStore.DataKeys.AutoTrialExpire)
            val analytics = FirebaseAnalyticsHolder.analytics
            val expireInstant = expire.toInstant()
            // Only logged while the expiry still lies in the future
            if (Instant.now().toEpochMilli() < expireInstant.toEpochMilli()) {
                // The start event carries the current time, so each save of a future expiry logs
                // it again.
                analytics.logAndSetUserProperty(AutoTrialStartEvent(Instant.now()))
            }
            analytics.logAndSetUserProperty(AutoTrialExpireEvent(expireInstant))
        }
        if (isStarted != null) {
            repository.kvStore.setBool(isStarted, RepositoryKvStore.DataKeys.AutoTrialIsStarted)
        }
        if (isEnded != null) {
            repository.kvStore.setBool(isEnded, RepositoryKvStore.DataKeys.AutoTrialIsEnded)
        }
        // Both no-backup writes match the no-backup reads in getAutoTrial, so these two fields are
        // read back from the same storage.
        if (shouldRequestTrialApi != null) {
            repository.kvStore.setNoBackupBool(
                shouldRequestTrialApi,
                RepositoryKvStore.DataKeys.AutoTrialShouldRequestTrialApi,
            )
        }
        if (noticeId != null) {
            repository.kvStore.setNoBackupInt(noticeId, RepositoryKvStore.DataKeys.AutoTrialNoticeId)
        }
    }

    /** Marks the trial state locally after a coupon takes over; remainingDays -1 clears the trial-end notice. */
    fun endAutoTrialStateLocal(isEnded: Boolean, remainingDays: Int) =
        saveAutoTrialState(isEnded = isEnded, noticeId = remainingDays)

    /**
     * Writes under the true-flag form, which isPurchased tries first. Any existing value is
     * overwritten. The dictionary is copied into a mutable map before being written back.
     */
    fun markPurchased(alcSkuId: String) {
        val key = convertAlcSkuId(alcSkuId, true)
        val history = repository.kvStore.getDictionary(
            key = RepositoryKvStore.DataKeys.History,
            defaultValue = mutableMapOf(),
        ).toMutableMap()
        if (history[key] != null) {
            history[key] = "is_purchased=true"
        } else {
            history[key] = "is_purchased=true"
        }
        repository.kvStore.setDictionary(history, RepositoryKvStore.DataKeys.History)
    }

    /**
     * The cache is set before analytics runs, so sendSubscriptionAnalytics, which calls
     * getSubscriptionStatus, sees the new entity rather than the previous JSON. Because the entity
     * is non-null, toJson returns a string, which the !! relies on.
     */
    fun saveSubscriptionStatus(ent: SubscriptionStatusEntity) {
        cachedStatus = ent
        val statusJson = JsonBuilder().add(KotlinJsonAdapterFactory()).build()
            .adapter<SubscriptionStatusEntity>(SubscriptionStatusEntity::class.java, JsonSupport.NO_ANNOTATIONS, null)
            .nullSafe()
            .toJson(ent)
        repository.kvStore.setString(statusJson!!, RepositoryKvStore.DataKeys.SubscriptionStatus)

        sendSubscriptionAnalytics()

        val analytics = FirebaseAnalyticsHolder.analytics
        // The cutoff date in UnsubscribedDate marks "subscribed since last unsubscribe". A
        // SUBSCRIPTION plan restores the marker.
        if (ent.getPlan() == SubscriptionType.SUBSCRIPTION) {
            repository.kvStore.setDate(
                AppHelpers.getCutoffDate(),
                RepositoryKvStore.DataKeys.UnsubscribedDate,
            )
            analytics.logAndSetUserProperty(IsUnsubscribedUserEvent(unsubscribedDate = null))
        }

        // Fires only when the marker still equals the cutoff date. The first FREE save after a
        // SUBSCRIPTION save records today's date, and later FREE saves keep that date. If
        // UnsubscribedDate was never written, getDateOrNull returns null, which does not equal the
        // cutoff, so nothing is recorded.
        if (ent.getPlan() == SubscriptionType.FREE
            && repository.kvStore.getDateOrNull(RepositoryKvStore.DataKeys.UnsubscribedDate) == AppHelpers.getCutoffDate()
        ) {
            val currentDate = Date()
            repository.kvStore.setDate(currentDate, RepositoryKvStore.DataKeys.UnsubscribedDate)
            analytics.logAndSetUserProperty(
                IsUnsubscribedUserEvent(unsubscribedDate = currentDate.toInstant())
            )
        }
    }

    /**
     * Logs FreeTrialEvent and SubscriptionEvent for every plan. IsLanbelixPlusUserEvent is true
     * only for SUBSCRIPTION.
     */
    fun sendSubscriptionAnalytics() {
        val analytics = FirebaseAnalyticsHolder.analytics

        // Subscription
        val plan = getSubscriptionStatus().getPlan()
        analytics.logAndSetUserProperty(FreeTrialEvent(plan))
        analytics.logAndSetUserProperty(SubscriptionEvent(plan))

        // IsSubscriptionUser
        val isSubscribed = plan == SubscriptionType.SUBSCRIPTION
        analytics.logAndSetUserProperty(IsLanbelixPlusUserEvent(isSubscribed))

        // 契約形態
        if (plan == SubscriptionType.SUBSCRIPTION) {
            val detailPlan = repository.kvStore.getString(
                key = RepositoryKvStore.DataKeys.SubscriptionDetailPlan,
                defaultValue = "",
            )
            // A blank detail plan is skipped, so SubscriptionPlan is never built from an empty
            // string.
            if (!detailPlan.isBlank()) {
                val subscriptionPlan = SubscriptionPlan.invoke(detailPlan)
                analytics.logAndSetUserProperty(
                    SubscriptionUserEvent(plan = subscriptionPlan)
                )
            }
        }
    }

    /** Posts the plus receipt to subscription/check; onResult gets the status (null when the check fails). */
    fun fetchSubscriptionStatus(context: Context, onResult: SubscriptionStatusCallback) {
        // Pairs the plus receipt with the fixed plus product id. CheckSubscriptionStatus wraps
        // this manager and the callback, and execute2 starts the task.
        val request = ApiSubscriptionRequest(getPlusReceipt(), "jp.co.valnerio.lanbelix.plus")
        SubscriptionStatusTask(repository, request, CheckSubscriptionStatus(this, onResult)).execute2()
    }

    /**
     * Opens two separate billing connections, one per purchase kind. Each handler receives its own
     * connected repository. The failure callbacks are empty, so a failed connection does nothing.
     */
    fun refreshStatus(context: Context) {
        val subscriptionBilling = BillingRepository(context)
        val onSubscriptionPurchases = SubscriptionPurchasesHandler(this)
        subscriptionBilling.connect(
            { onSubscriptionPurchases(subscriptionBilling) },
            { },
        )

        val inAppBilling = BillingRepository(context)
        val onInAppPurchases = InAppPurchasesHandler(this)
        inAppBilling.connect(
            { onInAppPurchases(inAppBilling) },
            { },
        )
    }

    companion object {
        @JvmField
        var cachedStatus: SubscriptionStatusEntity? = null

        /**
         * Unlike restoreInAppPurchases, this passes the true flag, accepts any product type and
         * discards the query result. completion takes no arguments.
         */
        @JvmStatic
        fun queryPurchases(
            context: Context,
            productType: String,
            completion: () -> Unit,
            onFailure: (Any?) -> Unit,
        ) {
            val billing = BillingRepository(context)
            billing.queryPurchases(
                productType,
                { error -> onFailure(error) },
                { completion() },
                true,
            )
        }

        /** Returns the thumbnail of the given book as a base64 data URL, or null if it cannot be read. */
        @JvmStatic
        fun getThumbnailDataUrl(context: Context, alcSkuId: String, isBigImage: Boolean): String? {
            // Any exception, including one from a file that decodes to a null bitmap, is logged
            // and turned into null. isBigImage true selects THUMBNAIL, and false selects
            // THUMBNAIL_SMALL.
            try {
                val imageType = if (isBigImage) ImageType.THUMBNAIL else ImageType.THUMBNAIL_SMALL
                val uri = AppHelpers.getSkuFileUri(context, imageType, alcSkuId)
                val path = uri.path ?: return null
                val file = File(path)
                if (!file.exists() || !file.canRead()) return null
                val bitmap = BitmapFactory.decodeFile(uri.path)
                // PNG ignores the quality value because it is lossless. NO_WRAP keeps the base64
                // text on one line, without newlines that would break a data URL.
                val encoded = ByteArrayOutputStream().use { stream ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                    Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP)
                }
                // The subtype comes from the file extension. For example, "cover.png" gives
                // "data:image/png;base64,…", and a name with no dot gives "data:image/;base64,…".
                return "data:image/" + file.name.substringAfterLast('.', "") + ";base64," + encoded
            } catch (e: Exception) {
                Timber.e(e, "error=$e alcSkuId=$alcSkuId isBigImage=$isBigImage")
                return null
            }
        }
    }
}
